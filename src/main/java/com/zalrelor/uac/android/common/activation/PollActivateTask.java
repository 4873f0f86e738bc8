/*
 * Polls the activation state of an account with its password and reports a result code, phone, uid
 * and token to an ActivateCallback. The HttpAgent from api.store.poll is executed synchronously.
 * The finally block makes sure a non-null callback is called once per run, whether the request
 * succeeds, is rejected or throws.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class PollActivateTask extends BaseTask {

    final BasicWsApi api;

    final String account;
    final String password;

    final String logTag;
    final ActivateCallback callback;

    PollActivateTask(BasicWsApi api, String taskName, String account, String password, String logTag,
            ActivateCallback callback) {
        super(taskName);
        this.api = api;
        this.account = account;
        this.password = password;

        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // 0 means success, 1 means failure
        int resultCode = 1;
        // All three stay null on an exception, so callbacks must handle null for each of them.
        String phone = null;
        String uid = null;
        String token = null;

        try {
            HttpAgent agent = api.store.poll(account, password);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                // On failure only phone is read from the response; uid and token stay null.
                phone = agent.getString("phone");
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] polling on activate failed(" + resultCode + "," + phone + ")");
                return;
            }

            // The code becomes 0 only after isSuccess, and just before the three fields are read.
            resultCode = 0;
            phone = agent.getString("phone");
            uid = agent.getString("uid");
            // The token comes from the "tkt" key in the response.
            token = agent.getString("tkt");

            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] polling on activate code ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] polling on activate failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onPolled(resultCode, phone, uid, token);
            }
        }
    }

}
