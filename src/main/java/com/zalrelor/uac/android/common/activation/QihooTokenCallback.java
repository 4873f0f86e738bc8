/*
 * Receives a token result with user id, tkt, signature, refresh token and name.
 */
package com.zalrelor.uac.android.common.activation;

public interface QihooTokenCallback extends BaseCallback {
    void onQihooToken(int result, String encryptUid, String tkt, String signature, String refresh_token, String userName);
}
