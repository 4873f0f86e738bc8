/*
 * Receives only a status code, for requests with no payload.
 */
package com.zalrelor.uac.android.common.activation;

public interface ResultCallback extends BaseCallback {
    void onResult(int code);
}
