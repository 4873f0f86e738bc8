/*
 * Forwards a send-button click to InputDialog.sendContent, which decides whether the send actually
 * goes out.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.view.View;

class SendClickListener
  implements View.OnClickListener
{
  final InputDialog dialog;

  SendClickListener(InputDialog inputDialog)
  {
    this.dialog = inputDialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.sendContent();
  }
}
