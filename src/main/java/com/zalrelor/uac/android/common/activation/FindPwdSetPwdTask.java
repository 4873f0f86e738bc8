/*
 * Sends one set-password request for the find-password flow, using phone, current password, code,
 * new password and imei, and reports only a result code to a ResultCallback. run executes the
 * request synchronously. The finally block notifies a non-null callback once, with 0 on success,
 * the server's code on rejection, or 1 if an exception is thrown.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class FindPwdSetPwdTask extends BaseTask {

    final BasicWsApi api;

    final String phone;
    final String password;
    final String code;
    final String newPassword;
    final String imei;

    final String logTag;
    final ResultCallback callback;

    FindPwdSetPwdTask(BasicWsApi api, String taskName, String phone, String password, String code,
            String newPassword, String imei, String logTag, ResultCallback callback) {
        super(taskName);
        this.api = api;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.newPassword = newPassword;
        this.imei = imei;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // 0 means success, 1 means failure
        int resultCode = 1;
        // If the store or execute throws, neither assignment below is reached and the callback
        // receives 1.
        try {
            HttpAgent agent = api.store.setPassword(phone, password, code, newPassword, imei);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] findpwd phone set pwd failed(" + resultCode + ")");
                // The finally block still runs here and passes on the agent's code.
                return;
            }

            // Set only after isSuccess, so the callback sees 0 only for a request the server
            // accepted.
            resultCode = 0;
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] findpwd phone set pwd ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] findpwd phone set pwd failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onResult(resultCode);
            }
        }
    }

}
