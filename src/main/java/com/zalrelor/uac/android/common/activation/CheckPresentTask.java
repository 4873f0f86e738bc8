/*
 * Runs one check-present request for an account, password and device id, then reports a result
 * code and the response's "phone" value to a PresentCheckCallback. The request is built by
 * api.store, executed synchronously inside run, and inspected through the returned HttpAgent.
 * Every outcome, whether success, a server-side failure or a thrown exception, ends in the finally
 * block, so a non-null callback is called exactly once per run.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class CheckPresentTask extends BaseTask {

    final BasicWsApi api;

    final String account;
    final String password;
    final String deviceId;

    final String logTag;
    final PresentCheckCallback callback;

    CheckPresentTask(BasicWsApi api, String taskName, String account, String password, String deviceId,
            String logTag, PresentCheckCallback callback) {
        super(taskName);
        this.api = api;
        this.account = account;
        this.password = password;
        this.deviceId = deviceId;

        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Taken before the request is built, so the logged millis cover both building and
        // executing it.
        long start = System.currentTimeMillis();
        // 0 means success, 1 means failure
        int resultCode = 1;
        // Read from "phone" on both the failure and the success path; it stays null only when an
        // exception occurs before the agent answers.
        String register = null;
        try {
            HttpAgent agent = api.store.checkPresent(account, password, deviceId);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                register = agent.getString("phone");
                Logger.error("BasicWsApi", logTag + "[millis:" + time + "] check present on activate failed("
                        + resultCode + "," + register + ")");
                // Returning here still runs the finally block, so the callback gets the server's
                // own code rather than the default 1.
                return;
            }

            resultCode = 0;
            register = agent.getString("phone");
            Logger.info("BasicWsApi", logTag + "[millis:" + time + "] check present on activate code ok("
                    + register + ")");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] check present on activate failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onPresentCheck(resultCode, register);
            }
        }
    }

}
