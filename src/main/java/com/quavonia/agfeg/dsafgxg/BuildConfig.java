package com.quavonia.agfeg.dsafgxg;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
