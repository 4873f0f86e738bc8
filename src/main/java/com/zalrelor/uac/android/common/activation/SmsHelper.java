/*
 * Builds the activation token and SMS text, relays a send result to a callback, and pulls a
 * verification code out of an incoming message.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.telephony.SubscriptionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 激活短信: 生成口令与短信内容, 转发发送结果, 从收到的短信中取出验证码。
 */
class SmsHelper {
    final Context context;
    BroadcastReceiver receiver = null;

    SmsHelper(Context context) {
        this.context = context;
    }

    /**
     * Example: channel "c1" and appId "42" at time 1000 give "c1-42-1000", so two tokens for the
     * same pair differ only when built in different milliseconds.
     */
    String buildToken(String channel, String appId) {
        return channel + "-" + appId + "-" + System.currentTimeMillis();
    }

    String buildMessage(String token, String content) {
        return content + token;
    }

    /**
     * The callback runs on the handler's thread when a handler is given, and otherwise at once on
     * the calling thread.
     */
    void onSendFinished(int result, String token, Handler handler, SendCallback callback) {
        NotifyCallbackTask task = new NotifyCallbackTask(this, "notifySend", callback, result, token);
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    static int getSubscriptionId(Context context) {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    static String parseMessage(SmsHelper helper, String message) {
        // Takes the first run of four to eight digits, so a nine-digit run yields its first eight;
        // a body with no such run is returned whole rather than as null.
        Matcher m = Pattern.compile("\\d{4,8}").matcher(message);
        return m.find() ? m.group() : message;
    }
}
