/*
 * Requests a captcha image for a phone, password, app id, app key and imei, and hands the raw
 * response body to a CaptchaCallback together with a result code. The request runs synchronously
 * inside run. The finally block calls a non-null callback once per run, with 0 and the bytes on
 * success, the server's code and null on rejection, or 1 and null on an exception.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class GetCaptchaImgTask extends BaseTask {

    final BasicWsApi api;

    final String phone;
    final String password;
    final String appId;
    final String appKey;
    final String imei;

    final String logTag;
    final CaptchaCallback callback;

    GetCaptchaImgTask(BasicWsApi api, String taskName, String phone, String password, String appId, String appKey,
            String imei, String logTag, CaptchaCallback callback) {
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
        // Stays null unless the request succeeds.
        byte[] captchaImg = null;
        try {
            HttpAgent agent = api.store.getCaptchaImg(phone, password, appId, appKey, imei);
            agent.execute();
            long time = System.currentTimeMillis() - start;
            if (!agent.isSuccess()) {
                resultCode = agent.getResultCode();
                Logger.error("BasicWsApi", logTag + "[millis:" + time
                        + "] getCaptchaImg failed(" + resultCode + ")");
                // The finally block still delivers the server code, with captchaImg still null.
                return;
            }

            resultCode = 0;
            // The whole response body is taken as the image bytes, not a named field as the other
            // tasks use.
            captchaImg = agent.getBody();
            Logger.info("BasicWsApi", logTag + "[millis:" + time
                    + "] getCaptchaImg code ok");
        } catch (Exception e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] getCaptchaImg failed(Exception)", e);
        } finally {
            if (callback != null) {
                callback.onCaptchaImage(resultCode, captchaImg);
            }
        }
    }

}
