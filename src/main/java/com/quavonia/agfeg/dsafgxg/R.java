package com.quavonia.agfeg.dsafgxg;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bj=0x7f020001;
        public static final int btn1=0x7f020002;
        public static final int btn2=0x7f020003;
        public static final int btn3=0x7f020004;
        public static final int btn4=0x7f020005;
        public static final int cr=0x7f020006;
        public static final int icon=0x7f020007;
    }
    public static final class id {
        public static final int btn01=0x7f050007;
        public static final int btn02=0x7f050008;
        public static final int btn1=0x7f050000;
        public static final int btn20=0x7f050001;
        public static final int btn40=0x7f050002;
        public static final int btn600=0x7f050003;
        public static final int btnMyPoints=0x7f050004;
        public static final int sc1=0x7f050005;
        public static final int tvtext=0x7f050006;
    }
    public static final class layout {
        public static final int image_btn_press=0x7f030000;
        public static final int image_btnks_press=0x7f030001;
        public static final int main=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int txt1=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
