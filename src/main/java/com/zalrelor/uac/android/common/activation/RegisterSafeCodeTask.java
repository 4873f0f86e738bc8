/*
 * Asks the store for a register safe code for a phone, password, app id, app key and imei, and
 * reports only a result code to a ResultCallback. The request runs synchronously inside run. The
 * finally block notifies a non-null callback once per run, with 0 on success, the server's code on
 * rejection, or 1 if an exception is thrown.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class RegisterSafeCodeTask extends BaseTask {

    final BasicWsApi api;

    final String phone;
    final String password;
    final String appId;
    final String appKey;
    final String imei;
    
    final String logTag;
    final ResultCallback callback;

    RegisterSafeCodeTask(BasicWsApi api, String taskName, String phone, String password, String appId, String appKey,
            String imei, String logTag, ResultCallback callback) {
        super(taskName);
        this.api = api;
        this.phone = phone;
        this.password = password;
        this.appId = appId;
        this.appKey = appKey;
        this.imei = imei;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // 0 means success, 1 means failure
        int resultCode = 1;
        // Nothing is read from the response on success; the outcome is carried entirely by
        // resultCode.
        try {
            HttpAgent agent = api.store.getRegisterSafeCode(phone, password, appId, appKey, imei);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] register phone get activate Safe code failed(" + resultCode + ")");
                // The finally block still runs here and passes on the agent's code.
                return;
            }

            // Reached only after isSuccess, so 0 is never reported for a rejected request.
            resultCode = 0;
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] register phone get activate Safe code ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] register phone get activate code Safe failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onResult(resultCode);
            }
        }
    }

}
