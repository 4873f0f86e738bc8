/*
 * Runs the recharge screen inside a host activity that hands its lifecycle events to this control.
 * onCreateControl reads the activity and intent that PayLauncher stored, builds a PayView and sets
 * it as the content. A back press closes the activity once that view exists. onDestroyControl has
 * the view store its pay status as the activity result. PayLauncher must assign its fields before
 * this control receives onCreateControl.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class PayActivityControl extends BaseActivityControl
{
  private PayView payView;
  /**
   * Shared with PayLauncher, which supplies the activity, intent and orientation flag that this
   * control reads.
   */
  final PayLauncher launcher;
  private boolean landscape = false;

  public PayActivityControl(PayLauncher payLauncher, ActivityControl activityControl)
  {
    super(activityControl);
    this.launcher = payLauncher;
  }

  @Override
  public void onActivityResultControl(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResultControl(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressedControl()
  {
    Logger.debug("WukongPay", "onBackPressedControl");
    // Back presses that arrive before onCreateControl has built the view are ignored.
    if ((this.payView != null) && (this.launcher.activity != null))
      this.launcher.activity.finish();
  }

  @Override
  public void onCreateControl(Bundle savedInstanceState)
  {
    super.onCreateControl(savedInstanceState);
    // Without the background-picture extra, the window background is cleared, so only PayView's
    // own background colour shows.
    if (!this.launcher.intent.hasExtra("ui_background_pictrue"))
      this.launcher.activity.getWindow().setBackgroundDrawable(null);
    this.payView = new PayView(this.launcher.activity, this.launcher.landscape);
    this.launcher.activity.setContentView(this.payView);
  }

  @Override
  public void onDestroyControl()
  {
    super.onDestroyControl();
    // Returns the status of the last pay result shown to the caller as the activity result.
    if (this.payView != null)
      this.payView.finishWithResult();
  }

  @Override
  public void onPauseControl()
  {
    super.onPauseControl();
  }

  @Override
  public void onResumeControl()
  {
    super.onResumeControl();
  }

  @Override
  public void onWindowFocusChangedControl(boolean hasFocus)
  {
    super.onWindowFocusChangedControl(hasFocus);
    if (this.landscape) {}
  }
}
