/*
 * Receives an auth code request's status code and the returned value.
 */
package com.zalrelor.uac.android.common.activation;

public interface AuthCodeCallback extends BaseCallback {
    void onAuthCode(int code, String value);
}
