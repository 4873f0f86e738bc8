/*
 * Dialog button handler for the new-account choice: it closes the dialog, marks the captured
 * extras with loginType new and calls TktResolver.loginForApp again with the same activity, extras
 * and callback.
 */
package com.zalrelor.uac.android.api.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class NewAccountClickListener
  implements DialogInterface.OnClickListener
{
  final TktResolver owner;
  final String tag;
  final Bundle extras;
  final Activity activity;
  final AuthCallback callback;

  NewAccountClickListener(TktResolver owner, String tag, Bundle extras, Activity activity, AuthCallback callback)
  {
    this.owner = owner;
    this.tag = tag;
    this.extras = extras;
    this.activity = activity;
    this.callback = callback;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Logger.debug("TKTResolver", this.tag + "login New Account");
    dialog.dismiss();
    // The extras bundle is written in place rather than copied, so the new value replaces any
    // earlier loginType and stays visible to anything else holding that bundle.
    ExtrasUtils.putStringToBundle(this.extras, "loginType", "new");
    this.owner.loginForApp(this.activity, this.extras, this.callback);
  }
}
