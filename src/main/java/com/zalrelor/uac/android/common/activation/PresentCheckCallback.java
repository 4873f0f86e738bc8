/*
 * Receives a presence check status code and an end time string.
 */
package com.zalrelor.uac.android.common.activation;

public interface PresentCheckCallback extends BaseCallback {
    void onPresentCheck(int code, String endTime);
}
