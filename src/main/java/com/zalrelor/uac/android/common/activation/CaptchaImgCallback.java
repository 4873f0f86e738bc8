/*
 * Passes a captcha image result, meaning its code plus raw bytes, to the next callback by
 * dispatching a CaptchaImgTask with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

class CaptchaImgCallback implements CaptchaCallback{

	final AccountApi api;
    final CaptchaCallback next;
    
    CaptchaImgCallback(AccountApi api, CaptchaCallback next)
    {
        this.api = api;
        this.next = next;
    }
	@Override
	public void onCaptchaImage(int result, byte[] imgBytes) {
        new CaptchaImgTask(this, "getCaptchaImg", api.handler, next, result, imgBytes).dispatch();		
	}




}
