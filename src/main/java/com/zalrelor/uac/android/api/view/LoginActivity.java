/*
 * Builds a login screen in code, with account and password fields and buttons to log in, register,
 * recover a password or choose the other account. login creates an AccountApi on a new Handler,
 * signs in with the SIM's IMSI, and hands the code and a result bundle to answer. The register and
 * recovery screens get this screen's appId and a response callback that fills in the account field
 * when they succeed.
 */
package com.zalrelor.uac.android.api.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.activation.LoginCallback;
import com.zalrelor.uac.android.common.callback.AbstractAuthCallback;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ExtrasUtils;

/**
 * 登录界面: 输入账号与密码后登录, 结果(uid, tkt, username, loginsource, inputaccount)经 activityResponse 返回。
 * 可转到注册与找回密码界面(成功后填入其手机号); 选择 360 帐号登录时返回错误码 10001。
 */
public class LoginActivity extends ResponseActivity {
	private EditText accountView = null;
	private EditText passwordView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		accountView = new EditText(this);
		accountView.setHint("账号");
		passwordView = new EditText(this);
		passwordView.setHint("密码");
		// The password variation hides the typed characters.
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		Button register = new Button(this);
		register.setText("注册");
		register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(RegisterActivity.class);
			}
		});
		Button findpwd = new Button(this);
		findpwd.setText("找回密码");
		findpwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(FindpwdActivity.class);
			}
		});
		Button login360 = new Button(this);
		login360.setText("360帐号登录");
		login360.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Answers at once with no data, without sending any request.
				answer(10001, null);
			}
		});
		layout.addView(accountView);
		layout.addView(passwordView);
		layout.addView(login);
		layout.addView(register);
		layout.addView(findpwd);
		layout.addView(login360);
		setContentView(layout);
	}

	/** 打开注册或找回密码界面, 成功后填入其手机号 */
	private void open(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		// appId is copied from this screen's intent, so the opened screen makes its requests for
		// the same app.
		ExtrasUtils.putStringExtra(intent, "appId", ExtrasUtils.getStringFromIntent(getIntent(), "appId"));
		intent.putExtra("activityResponse", new ActivityResponse(new AbstractAuthCallback() {
			// A cancel or error from the opened screen leaves this screen unchanged.
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
			}

			@Override
			public void onResult(Bundle data) {
				// Puts the "account" value from the opened screen's result bundle into the account
				// field.
				accountView.setText(data.getString("account"));
			}
		}));
		startActivity(intent);
	}

	private void login() {
		final String account = accountView.getText().toString();
		String appId = ExtrasUtils.getStringFromIntent(getIntent(), "appId");
		// new Handler() is bound to the calling thread's looper, which here is the UI thread
		// because login runs from onClick.
		AccountApi api = AccountApi.create(this, new Handler(), SsoClientFactory.create(this));
		api.login(DeviceInfo.getSimInfo(this).getImsi(), account, passwordView.getText().toString(), appId, new LoginCallback() {
			public void onLogin(int code, String uid, String rtkt) {
				Bundle data = new Bundle();
				data.putString("uid", uid);
				// The rtkt from the callback is returned under "tkt", and the typed account fills
				// both "username" and "inputaccount".
				data.putString("tkt", rtkt);
				data.putString("username", account);
				data.putString("loginsource", "qiku");
				data.putString("inputaccount", account);
				// The code is passed on as it is, so a failed login also answers with this bundle,
				// holding whatever uid and ticket the callback gave.
				answer(code, data);
			}
		});
	}
}
