/*
 * Draws one banner indicator dot as two stacked images, a 4dp unchecked dot and a 6dp checked dot,
 * and shows one of them at a time. setCheck swaps their visibility. Banner creates one per slide
 * and checks the dot of the current slide.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class Points extends FrameLayout
{
  ImageView uncheckedDot = null;
  ImageView checkedDot = null;

  public Points(Context context)
  {
    super(context);
    initViews();
  }

  protected void initViews()
  {
    Context context = getContext();
    // Without a context neither dot is created, and setCheck then does nothing.
    if (context == null)
      return;
    FrameLayout.LayoutParams uncheckedParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 4.0F), DensityUtil.dip2px(context, 4.0F));
    this.uncheckedDot = new ImageView(context);
    this.uncheckedDot.setScaleType(ImageView.ScaleType.FIT_XY);
    this.uncheckedDot.setLayoutParams(uncheckedParams);
    ResourceLoader.getInstance(context).setImageRes(this.uncheckedDot, 4195148);
    addView(this.uncheckedDot);
    FrameLayout.LayoutParams checkedParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 6.0F), DensityUtil.dip2px(context, 6.0F));
    this.checkedDot = new ImageView(context);
    this.checkedDot.setScaleType(ImageView.ScaleType.FIT_XY);
    this.checkedDot.setLayoutParams(checkedParams);
    ResourceLoader.getInstance(context).setImageRes(this.checkedDot, 4195149);
    addView(this.checkedDot);
  }

  /**
   * true shows the checked dot and hides the unchecked one, and false does the reverse.
   */
  public void setCheck(boolean checked)
  {
    int checkedVisibility = View.VISIBLE;
    int uncheckedVisibility = checked ? View.GONE : View.VISIBLE;
    if (!checked)
      checkedVisibility = View.GONE;
    if (this.uncheckedDot != null)
    {
      this.uncheckedDot.setVisibility(uncheckedVisibility);
      this.checkedDot.setVisibility(checkedVisibility);
    }
  }
}
