/*
 * Handles a login4app result like the plain app login task, except that the appId entry of the
 * returned bundle is first copied into the captured extras before both go to handleLoginResult.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;

class LoginForAppWithAppIdTask extends TktResolveCallback
{
  final TktResolver owner;
  final Bundle extras;
  final AuthCallback resultCallback;

  LoginForAppWithAppIdTask(TktResolver resolver, String requestName, AuthCallback callback, Bundle extras, AuthCallback resultCallback)
  {
    super(resolver, requestName, callback);
    this.owner = resolver;
    this.extras = extras;
    this.resultCallback = resultCallback;
  }
  
  @Override
  protected void handleResult(Bundle bundle)
  {
    // The copy must come first so the extras already hold appId when they are handed on.
    ExtrasUtils.copyBundleEntry(bundle, this.extras, "appId");
    this.owner.handleLoginResult("login4app", this.extras, bundle, this.resultCallback);
  }
}
