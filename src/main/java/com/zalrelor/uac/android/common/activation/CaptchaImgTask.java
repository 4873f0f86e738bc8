/*
 * Holds a captcha result code and image bytes captured by CaptchaImgCallback and, when performed,
 * delivers them unchanged to that callback's next listener.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class CaptchaImgTask extends ApiTask{

	final CaptchaImgCallback owner;
    final int result;
    final byte[] imgBytes;
    
    CaptchaImgTask(CaptchaImgCallback owner, String name, Handler handler, BaseCallback caller, int result,
            byte[] imgBytes)
    {
        super(name, handler, caller);
		
        this.owner = owner;
        this.result = result;
        this.imgBytes = imgBytes;
    }
	@Override
	protected void perform() {
        owner.next.onCaptchaImage(result, imgBytes);
	}
}
