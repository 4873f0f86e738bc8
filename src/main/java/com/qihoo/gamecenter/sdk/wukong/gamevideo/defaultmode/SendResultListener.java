/*
 * Receives ChatManager's result for one message sent from InputDialog and writes the outcome back
 * into that dialog's fields.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.chat.ConnectCallback;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class SendResultListener
  implements ConnectCallback
{
  final Context context;
  final InputDialog dialog;
  final String sentText;

  SendResultListener(InputDialog inputDialog, Context ctx, String text)
  {
    this.dialog = inputDialog;
    this.context = ctx;
    this.sentText = text;
  }

  @Override
  public void onConnectResult(int errorCode)
  {
    // Cleared before branching, so both success and failure allow the next send.
    this.dialog.sending = false;
    Logger.debug("InputDialog", "send errorCode = " + errorCode);
    if (0 != errorCode)
    {
      // On failure the text stays in the field so the user can retry.
      ToastUtils.show(this.context, "发送失败", 16);
    }
    else
    {
      this.dialog.inputField.setText("");
      if (this.dialog.sendCallback != null)
        this.dialog.sendCallback.onMessageSent(errorCode, this.sentText);
      // The dialog closes only after sendCallback returns, so the callback still sees it open.
      this.dialog.onBackPressed();
    }
  }
}
