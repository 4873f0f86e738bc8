/*
 * Relays an app-info result to the next callback by wrapping the result code and bundle in an
 * AppInfoTask2 that is dispatched with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

class AppInfoCallback2 implements AppInfoCallback
{
    final AccountApi api;
    final AppInfoCallback next;
    
    AppInfoCallback2(AccountApi api, AppInfoCallback next)
    {
        this.api = api;
        this.next = next;
    }

    @Override
    public void onAppInfo(int result, Bundle bundle)
    {
        new AppInfoTask2(this, "getAppInfo", api.handler, next, result, bundle).dispatch();
    }
}
