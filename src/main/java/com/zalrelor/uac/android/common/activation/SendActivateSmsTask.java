/*
 * Builds an activation token and message through SmsHelper, sends the message by SMS to the given
 * number and waits up to ten seconds for the send result. Each path logs its elapsed time along
 * with the sender's request code. SmsHelper.onSendFinished then receives the result, token,
 * handler and callback.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.ErrorLog;

import java.util.concurrent.TimeUnit;

class SendActivateSmsTask extends BaseTask {

    final SmsHelper helper;
    final String channelName;
    final String appId;
    final String content;
    final String phoneNumber;
    final String logTag;
    final Handler handler;
    final SendCallback callback;

    SendActivateSmsTask(SmsHelper helper, String task, String channelName,
            String appId, String content, String phoneNumber,
            String logTag, Handler handler, SendCallback callback) {
        super(task);
        this.helper = helper;
        this.channelName = channelName;
        this.appId = appId;
        this.content = content;
        this.phoneNumber = phoneNumber;
        this.logTag = logTag;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // result stays 0 if building or sending throws, because only awaitResult overwrites it.
        int result = 0;
        String sentIntentRequestCode = null;
        // The token is built before the try so the finally block can pass it on. If this call
        // throws, the try and its finally are skipped entirely.
        String token = helper.buildToken(channelName, appId);
        try {
            String message = helper.buildMessage(token, content);
            final SmsSender sender =
                    new SmsSender(helper.context, phoneNumber, message);
            // The request code is captured before waiting so both log paths can name it. If
            // building the message throws first, it stays null and is logged as "null".
            sentIntentRequestCode = sender.send();

            // SMS sent path
            result = sender.awaitResult(10L, TimeUnit.SECONDS);
            long elapsedTime = System.currentTimeMillis() - startTime;
            ErrorLog.log("SMSHelper",
                            logTag + "][taskId:" +
                            sentIntentRequestCode + "][millis:" +
                            elapsedTime + "] send activate message done(" +
                            result + ")");
        } catch (Throwable t) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            ErrorLog.log("SMSHelper",
                            logTag + "][taskId:" +
                            sentIntentRequestCode + "][millis:" +
                            elapsedTime + "] build activate content failed(Throwable)",
                            t);
        } finally {
            // Because Throwable is caught, onSendFinished runs after any failure inside the try,
            // Errors included.
            helper.onSendFinished(result, token, handler, callback);
        }
    }
}
