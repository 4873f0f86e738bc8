/*
 * Fills in the two steps of the shared phone-code screen for password recovery. requestCode asks
 * for a code using the captcha key and its text, and submit sends that code with the new password
 * under the same appId.
 */
package com.zalrelor.uac.android.api.view;

import com.zalrelor.uac.android.common.activation.ResultCallback;

/**
 * 找回密码界面: 用手机号、图形验证码与短信验证码设置新密码, 成功后回到登录界面并填入手机号。
 */
public class FindpwdActivity extends PhoneCodeActivity {

	public FindpwdActivity() {
		super("新密码", "确定");
	}

	@Override
	void requestCode(String imsi, String phone, String captcha, ResultCallback callback) {
		api.findPwdGetActivateCode(imsi, phone, appId, captchaKey, captcha, callback);
	}

	@Override
	void submit(String imsi, String phone, String code, String password, ResultCallback callback) {
		api.setPasswordByPhone(imsi, phone, code, password, appId, callback);
	}
}
