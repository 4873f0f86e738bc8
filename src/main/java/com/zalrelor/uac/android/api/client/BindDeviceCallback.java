/*
 * Receives the result of a bound-device lookup and passes it on to TktResolver.syncDeviceId,
 * together with the context, account, package name, app id and scope captured when the callback
 * was built.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;

import com.zalrelor.uac.android.common.util.ErrorLog;

import java.util.List;

class BindDeviceCallback implements com.zalrelor.uac.android.common.activation.BindDeviceCallback {
   final Context context;
   final String account;
   final String packageName;
   final String appId;
   final String scope;
   final TktResolver resolver;

   BindDeviceCallback(TktResolver tktResolver, Context context, String account, String packageName, String appId, String scope) {
      this.resolver = tktResolver;
      this.context = context;
      this.account = account;
      this.packageName = packageName;
      this.appId = appId;
      this.scope = scope;
   }

   @Override
   public void onBindDevices(int rcode, List devices) {
      // A zero code with a null list counts as a failure. So does any nonzero code. Both cases are
      // only logged as warnings, and no device sync happens.
      if(rcode == 0 && devices != null) {
         this.resolver.syncDeviceId(this.context, devices, this.account, this.packageName, this.appId, this.scope);
      } else {
         ErrorLog.warn("TKTResolver", "getBindDevice error rcode : " + rcode);
      }

   }
}
