/*
 * Receives a registration status code and a uid.
 */
package com.zalrelor.uac.android.common.activation;

public interface RegisterCallback extends BaseCallback {
    void onRegister(int code, String uid);
}
