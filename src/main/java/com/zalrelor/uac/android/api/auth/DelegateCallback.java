/*
 * Adapts the AbstractAuthCallback interface to the caller's AuthCallback by forwarding cancel,
 * error and result through the owning LoginFlow's notify methods, which skip a null callback and
 * log anything it throws. Each call passes an empty tag, so log lines from this path carry no
 * request context.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.callback.AbstractAuthCallback;

class DelegateCallback extends AbstractAuthCallback {
    final LoginFlow owner;
    private AuthCallback callback = null;
    
    public DelegateCallback(LoginFlow owner, AuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
   
    @Override
    public void onCancel() 
    {
        this.owner.notifyCancel("", this.callback);
    }

    @Override
    public void onError(int errorCode, String errorMessage) 
    {
        owner.notifyError("", new AccountClient(errorCode, errorMessage), this.callback);
    }

    @Override
    public void onResult(Bundle data) 
    {
        this.owner.notifySuccess("", data, this.callback);
    }
}
