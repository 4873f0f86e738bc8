/*
 * Receives a token result: code, uid, tkt, token and expiry value.
 */
package com.zalrelor.uac.android.common.activation;

public interface TokenCallback extends BaseCallback {
    void onToken(int code, String uid, String tkt, String token, long expires);
}
