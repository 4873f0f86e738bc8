package com.zalrelor.uac.android.api.view;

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
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ExtrasUtils;

/**
 * 登录界面: 输入账号与密码后登录, 结果(uid, tkt, username, loginsource, inputaccount)经 activityResponse 返回。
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
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		layout.addView(accountView);
		layout.addView(passwordView);
		layout.addView(login);
		setContentView(layout);
	}

	private void login() {
		final String account = accountView.getText().toString();
		String appId = ExtrasUtils.getStringFromIntent(getIntent(), "appId");
		AccountApi api = AccountApi.create(this, new Handler(), SsoClientFactory.create(this));
		api.login(DeviceInfo.getSimInfo(this).getImsi(), account, passwordView.getText().toString(), appId, new LoginCallback() {
			public void onLogin(int code, String uid, String rtkt) {
				Bundle data = new Bundle();
				data.putString("uid", uid);
				data.putString("tkt", rtkt);
				data.putString("username", account);
				data.putString("loginsource", "qiku");
				data.putString("inputaccount", account);
				answer(code, data);
			}
		});
	}
}
