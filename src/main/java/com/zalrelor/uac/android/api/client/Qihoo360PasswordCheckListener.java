/*
 * Turns the outcome of a password check RPC into a call on the caller's AuthCallback through
 * TktResolver. An RPC error becomes callbackError with an AccountClient built from code 10003, and
 * success becomes callbackResult with the extras captured at construction. With a null callback,
 * both outcomes are only logged.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.Logger;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

class Qihoo360PasswordCheckListener
  implements IQucRpcListener
{
  final TktResolver owner;
  final String tag;
  final AuthCallback callback;
  final Bundle extras;

  Qihoo360PasswordCheckListener(TktResolver owner, String tag, AuthCallback callback, Bundle extras)
  {
    this.owner = owner;
    this.tag = tag;
    this.callback = callback;
    this.extras = extras;
  }
  
  @Override
  public void onRpcError(int rpcCode, int errorCode, String message, RpcResponseInfo responseInfo)
  {
    Logger.info("TKTResolver", this.tag + "] check 360 password error ");
    if (this.callback != null) {
      this.owner.callbackError(this.tag, new AccountClient(10003), this.callback);
    }
  }
  
  @Override
  public void onRpcSuccess(RpcResponseInfo responseInfo)
  {
    Logger.info("TKTResolver", this.tag + " check 360 password callback( succeed )");
    if (this.callback != null) {
      this.owner.callbackResult(this.tag, this.extras, this.callback);
    }
  }
}
