/*
 * Handles the app-info lookup that comes before the account-choice dialog. On rcode 0 with a
 * non-null bundle, it copies appname into the app info bundle held here and posts a
 * ShowUserChoiceDialogTask, which reads this object's fields to show the dialog. Any other outcome
 * reports AccountClient code 3000 to the callback under the getAppInfo4doUserChoiceAccount tag.
 */
package com.zalrelor.uac.android.api.client;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.activation.AppInfoCallback;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class UserChoiceAppInfoCallback implements AppInfoCallback
{
  final TktResolver owner;
  final String tag;
  final Bundle appInfo;
  final Activity activity;
  final RtktEntity ticket;
  final AuthCallback callback;

  UserChoiceAppInfoCallback(TktResolver owner, String tag, Bundle appInfo, Activity activity, RtktEntity ticket, AuthCallback callback)
  {
    this.owner = owner;
    this.tag = tag;
    this.appInfo = appInfo;
    this.activity = activity;
    this.ticket = ticket;
    this.callback = callback;
  }
  
  @Override
  public void onAppInfo(int rcode, Bundle bundle)
  {
    Logger.debug("TKTResolver", this.tag + "[rcode:" + rcode + "][bundle:" + bundle + "] get appInfo 4 UserChoiceAccount dialog");
    if ((rcode == 0) && (bundle != null))
    {
      String appName = ExtrasUtils.getStringFromBundle(bundle, "appname");
      ExtrasUtils.putStringToBundle(this.appInfo, "appname", appName);
      // Posting to the main looper makes the confirmAccountChange work run on the main thread,
      // whichever thread delivered this result.
      new Handler(Looper.getMainLooper()).post(new ShowUserChoiceDialogTask(this));
    }
    else
    {
      this.owner.callbackError("getAppInfo4doUserChoiceAccount", new AccountClient(3000), this.callback);
    }
  }
}
