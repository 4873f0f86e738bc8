package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.view.View;

class SendClickListener
  implements View.OnClickListener
{
  final InputDialog dialog;

  SendClickListener(InputDialog paramInputDialog)
  {
    this.dialog = paramInputDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // Repeated taps are ignored by sendContent while a send is pending.
    this.dialog.sendContent();
  }
}
