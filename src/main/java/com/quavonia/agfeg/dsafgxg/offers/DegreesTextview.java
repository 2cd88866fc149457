package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

class DegreesTextview extends TextView
{
  private int rotation;

  public DegreesTextview(Context paramContext)
  {
    super(paramContext);
  }

  public DegreesTextview(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.rotation = paramAttributeSet.getAttributeIntValue("http://www.ywlx.net/apk/res/easymobi", "rotate", 38);
  }

  protected void onDraw(Canvas paramCanvas)
  {
    paramCanvas.rotate(this.rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    super.onDraw(paramCanvas);
  }
}
