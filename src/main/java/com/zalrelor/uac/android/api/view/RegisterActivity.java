/*
 * Plugs the registration calls into the phone form: requestCode asks for the registration SMS code
 * with the shared captcha key, and submit registers with no nickname.
 */
package com.zalrelor.uac.android.api.view;

import com.zalrelor.uac.android.common.activation.RegisterCallback;
import com.zalrelor.uac.android.common.activation.ResultCallback;

/**
 * 注册界面: 用手机号、图形验证码与短信验证码注册新账号, 成功后回到登录界面并填入手机号。
 */
public class RegisterActivity extends PhoneCodeActivity {

	public RegisterActivity() {
		super("密码", "注册");
	}

	@Override
	void requestCode(String imsi, String phone, String captcha, ResultCallback callback) {
		api.registerPhoneGetActivateCode(imsi, phone, appId, captchaKey, captcha, callback);
	}

	@Override
	void submit(String imsi, String phone, String code, String password, final ResultCallback callback) {
		// The uid passed to onRegister is dropped, since the parent returns only the phone number;
		// callback is final so the anonymous class can capture it.
		api.registerPhone(imsi, phone, code, password, null, appId, new RegisterCallback() {
			public void onRegister(int result, String uid) {
				callback.onResult(result);
			}
		});
	}
}
