/*
 * Receives a login result: status code, user id and tkt.
 */
package com.zalrelor.uac.android.common.activation;

public interface LoginCallback extends BaseCallback {
    void onLogin(int code, String uid, String tkt);
}
