/*
 * Receives a poll result: status code, URL, user id and end time.
 */
package com.zalrelor.uac.android.common.activation;

public interface ActivateCallback extends BaseCallback {
    void onPolled(int code, String url, String userId, String endTime);
}
