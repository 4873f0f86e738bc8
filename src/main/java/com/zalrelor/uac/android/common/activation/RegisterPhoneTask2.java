/*
 * Registers by phone through api.store and executes the HttpAgent, logging the elapsed time. A
 * server failure returns early and leaves the finally block to report the agent's code. A success
 * reads accountid from the reply. An exception keeps the default code 1.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

/**
 * Registers an account by phone with the given code, nickname, IMEI and channel; the callback
 * receives the result code and the new account id.
 */
class RegisterPhoneTask2 extends BaseTask {

    final BasicWsApi api;

    final String phone;
    final String password;
    final String code;
    final String nickName;
    final String imei;
    final String channel;
    final String logTag;
    final RegisterCallback callback;

    /**
     * taskName goes to BaseTask; logTag prefixes every log line of this task.
     */
    RegisterPhoneTask2(BasicWsApi api, String taskName, String phone, String password, String code,
            String nickName, String imei, String channel, String logTag, RegisterCallback callback) {
        super(taskName);
        this.api = api;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.nickName = nickName;
        this.imei = imei;
        this.channel = channel;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Timed from before the store call, so the logged time covers building and executing the
        // request.
        long start = System.currentTimeMillis();
        // 0 means success, 1 means failure
        int resultCode = 1;
        String accountId = null;
        try {
            HttpAgent agent = api.store.registerPhone(phone, password, code, nickName, imei, channel);
            // Must complete before isSuccess, getResultCode or getString is read.
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] register phone failed(" + resultCode + ")");
                // The finally block still reports this failure code, with accountId null since it
                // is only read from a successful response.
                return;
            }

            resultCode = 0;
            // The new id is read from the accountid key of the reply and logged in full.
            accountId = agent.getString("accountid");
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] register phone ok(" + accountId + ")");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            // A thrown execute, for example, gives onRegister(1, null) after the throwable is
            // logged.
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] register phone failed(Exception)", e);
        } finally {
            // Fires on success, server failure and exceptions alike; a null callback means the
            // outcome is only logged.
            if (callback != null) {
                callback.onRegister(resultCode, accountId);
            }
        }
    }

}
