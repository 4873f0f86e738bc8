/*
 * Performs the store's token request with phone, password, app id, app key and imei, and on
 * success reads five string fields from the response. They are reported to the callback in one
 * call together with a result code. The request is executed synchronously inside run. The finally
 * block calls a non-null callback once per run, whether the request succeeds, is rejected by the
 * server or throws.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class GetQihooTokenTask extends BaseTask {

    final BasicWsApi api;

    final String phone;
    final String password;
    final String appId;
    final String appKey;
    final String imei;

    final String logTag;
    final QihooTokenCallback callback;

    GetQihooTokenTask(BasicWsApi api, String taskName, String phone, String password, String appId, String appKey,
            String imei, String logTag, QihooTokenCallback callback) {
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
        // These defaults are empty strings rather than null, so after a failure or an exception
        // the callback receives "" for all five values.
        String rtnmsg = "";
        String accesstoken = "";
        String tuid = "";
        String tcookie = "";
        String qcookie = "";
        try {
            HttpAgent agent = api.store.getQihooToken(phone, password, appId, appKey, imei);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] getQihooToken failed(" + resultCode + ")");
                // Only the code is replaced here; the five strings keep their empty defaults.
                return;
            }

            resultCode = 0;
            rtnmsg = agent.getString("rtnmsg");
            // The "taccesstoken" key fills accesstoken; the other variables are read from keys
            // that match their names.
            accesstoken = agent.getString("taccesstoken");
            tuid = agent.getString("tuid");
            tcookie = agent.getString("tcookie");
            qcookie = agent.getString("qcookie");
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] getQihooToken code ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] getQihooToken failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onQihooToken(resultCode, rtnmsg, accesstoken, tuid, tcookie, qcookie);
            }
        }
    }

}
