/*
 * Holds a token result and, when the task runs, replays the code, token, uid, tkt and expiry into
 * the caller's TokenCallback.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class TokenTask
  extends ApiTask
{
  final TokenDispatcher dispatcher;
  final int resultCode;
  final String token;
  final String uid;
  final String tkt;
  final long expire;
  
  TokenTask(TokenDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String token, String uid, String tkt, long expire)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.token = token;
    this.uid = uid;
    this.tkt = tkt;
    this.expire = expire;
  }
  
  @Override
  protected void perform()
  {
    // The expiry is passed through exactly as the dispatcher received it; no conversion happens in
    // this chain.
    this.dispatcher.callback.onToken(this.resultCode, this.token, this.uid, this.tkt, this.expire);
  }
}
