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

  SendResultListener(InputDialog paramInputDialog, Context paramContext, String paramString)
  {
    this.dialog = paramInputDialog;
    this.context = paramContext;
    this.sentText = paramString;
  }

  @Override
  public void onConnectResult(int paramInt)
  {
    // Cleared first on every result, success or not, so the next send is allowed.
    this.dialog.sending = false;
    Logger.debug("InputDialog", "send errorCode = " + paramInt);
    if (0 != paramInt)
    {
      // Text is left in the field so the user can retry.
      ToastUtils.show(this.context, "发送失败", 16);
    }
    else
    {
      // On success the field is emptied before the callback runs and the dialog closes.
      this.dialog.inputField.setText("");
      if (this.dialog.sendCallback != null)
        this.dialog.sendCallback.onMessageSent(paramInt, this.sentText);
      this.dialog.onBackPressed();
    }
  }
}
