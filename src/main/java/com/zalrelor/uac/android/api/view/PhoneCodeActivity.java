/*
 * Lays out a phone form in code and drives a two-step SMS flow whose server calls come from
 * subclasses through requestCode and submit. onCreate must run first, because it fills api, appId
 * and captchaKey, which the subclasses read, and it fetches the captcha image once. The get-code
 * button passes the current IMSI, phone and captcha text to requestCode. The submit button passes
 * the IMSI, phone, SMS code and password to submit. Nonzero codes are shown as a short message; a
 * zero from submit returns the phone number through answer.
 */
package com.zalrelor.uac.android.api.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.activation.CaptchaCallback;
import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.MessageUtils;

/**
 * 手机号界面: 手机号、图形验证码、短信验证码与密码。子类决定获取短信验证码与提交的请求;
 * 出错时提示错误码, 成功后经 activityResponse 返回手机号(account)。图形验证码以本机设备号为 key。
 */
abstract class PhoneCodeActivity extends ResponseActivity {
	/**
	 * Hint and button label come from the subclass constructor; the framework creates activities
	 * through a no-arg constructor, so subclasses pass fixed texts.
	 */
	private final String passwordHint;
	private final String submitText;
	private EditText phoneView = null;
	private EditText captchaView = null;
	private EditText codeView = null;
	private EditText passwordView = null;
	private ImageView captchaImage = null;
	/**
	 * Package-private so subclass requests can use them; all three stay null until onCreate runs.
	 */
	AccountApi api = null;
	String appId = null;
	String captchaKey = null;

	PhoneCodeActivity(String passwordHint, String submitText) {
		this.passwordHint = passwordHint;
		this.submitText = submitText;
	}

	/** 请求发往手机号的短信验证码 */
	abstract void requestCode(String imsi, String phone, String captcha, ResultCallback callback);

	/** 以短信验证码与密码提交 */
	abstract void submit(String imsi, String phone, String code, String password, ResultCallback callback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = ExtrasUtils.getStringFromIntent(getIntent(), "appId");
		// The same device id is sent as the captcha key when fetching the image and when
		// requesting the SMS code, which ties the typed captcha to the image shown.
		captchaKey = DeviceInfo.getDeviceId(this);
		api = AccountApi.create(this, new Handler(), SsoClientFactory.create(this));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		phoneView = new EditText(this);
		phoneView.setHint("手机号");
		phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
		captchaImage = new ImageView(this);
		captchaView = new EditText(this);
		captchaView.setHint("图形验证码");
		Button getCode = new Button(this);
		getCode.setText("获取短信验证码");
		getCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The IMSI is read again on every tap rather than cached in onCreate.
				requestCode(DeviceInfo.getSimInfo(PhoneCodeActivity.this).getImsi(), phoneView.getText().toString(),
						captchaView.getText().toString(), new ResultCallback() {
					public void onResult(int code) {
						// A zero result leaves the screen unchanged; only failures produce a
						// message.
						if (code != 0) {
							showCode(code);
						}
					}
				});
			}
		});
		codeView = new EditText(this);
		codeView.setHint("短信验证码");
		passwordView = new EditText(this);
		passwordView.setHint(passwordHint);
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button submit = new Button(this);
		submit.setText(submitText);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(phoneView);
		layout.addView(captchaImage);
		layout.addView(captchaView);
		layout.addView(getCode);
		layout.addView(codeView);
		layout.addView(passwordView);
		layout.addView(submit);
		setContentView(layout);
		// The image is requested only here, so this screen never loads a replacement captcha.
		api.getCaptchaImage(appId, captchaKey, "80", "30", "4", new CaptchaCallback() {
			public void onCaptchaImage(int code, byte[] image) {
				if (code == 0) {
					// Decodes the whole byte array as one bitmap; on a nonzero code the image view
					// stays empty and the code is shown.
					captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
				} else {
					showCode(code);
				}
			}
		});
	}

	private void submit() {
		// The phone is captured when the button is tapped and kept final, so the returned account
		// is the number that was submitted even if the field changes while the request runs.
		final String phone = phoneView.getText().toString();
		submit(DeviceInfo.getSimInfo(this).getImsi(), phone, codeView.getText().toString(), passwordView.getText().toString(),
				new ResultCallback() {
			public void onResult(int code) {
				if (code == 0) {
					Bundle data = new Bundle();
					data.putString("account", phone);
					answer(code, data);
				} else {
					showCode(code);
				}
			}
		});
	}

	private void showCode(int code) {
		// Only the numeric code is shown, in brackets: 1002 displays "[1002]".
		MessageUtils.getInstance().showMessage(this, "[" + code + "]");
	}
}
