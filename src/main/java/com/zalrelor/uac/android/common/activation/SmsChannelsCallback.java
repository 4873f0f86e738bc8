/*
 * Receives a channel query's status code and channels as an Object array.
 */
package com.zalrelor.uac.android.common.activation;

public interface SmsChannelsCallback extends BaseCallback {
    void onSmsChannels(int code, Object[] result);
}
