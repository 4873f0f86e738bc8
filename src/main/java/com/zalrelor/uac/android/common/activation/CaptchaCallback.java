/*
 * Receives captcha image bytes together with the request's status code.
 */
package com.zalrelor.uac.android.common.activation;

public interface CaptchaCallback extends BaseCallback {
    void onCaptchaImage(int code, byte[] result);
}
