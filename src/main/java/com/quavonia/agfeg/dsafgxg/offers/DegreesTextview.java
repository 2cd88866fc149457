/*
 * A TextView drawn rotated about its centre by the angle in the "rotate" layout attribute, which
 * defaults to 38 when the attribute is absent.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

class DegreesTextview extends TextView
{
  private int rotation;

  /**
   * When the view is built in code, rotation stays 0, so the text is drawn unrotated.
   */
  public DegreesTextview(Context context)
  {
    super(context);
  }

  public DegreesTextview(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.rotation = attrs.getAttributeIntValue("http://www.ywlx.net/apk/res/easymobi", "rotate", 38);
  }

  protected void onDraw(Canvas canvas)
  {
    canvas.rotate(this.rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    super.onDraw(canvas);
  }
}
