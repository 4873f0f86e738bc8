/*
 * Shows a consent screen built in code from the intent extras and, on approval, asks AccountApi
 * for either an authorization code or a token using the uid, tkt, appId and scope extras. The
 * outcome reaches the caller through ResponseActivity.answer, which delivers data only for code 0
 * and then finishes the activity. Denial goes through onBackPressed, so the caller hears a cancel
 * instead.
 */
package com.zalrelor.uac.android.api.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.activation.AuthCodeCallback;
import com.zalrelor.uac.android.common.activation.TokenCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.StringUtils;

/**
 * 授权界面: 用户同意后按 responseType 取授权码或令牌, 结果经 activityResponse 返回; 拒绝则取消。
 */
public class OAuth2Activity extends ResponseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		// The prompt joins three extras into one line: inputaccount a, appId b and scope c give "a
		// 授权 b: c".
		message.setText(ExtrasUtils.getStringFromIntent(getIntent(), "inputaccount") + " 授权 "
				+ ExtrasUtils.getStringFromIntent(getIntent(), "appId") + ": "
				+ ExtrasUtils.getStringFromIntent(getIntent(), "scope"));
		Button allow = new Button(this);
		allow.setText("授权");
		allow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				authorize();
			}
		});
		Button deny = new Button(this);
		deny.setText("取消");
		deny.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calls onBackPressed rather than finish, so ResponseActivity reports onCancel
				// before the activity closes.
				onBackPressed();
			}
		});
		layout.addView(message);
		layout.addView(allow);
		layout.addView(deny);
		setContentView(layout);
	}

	/**
	 * Runs on every tap of the allow button, so each tap builds a new AccountApi and sends a new
	 * request; the Handler is created on the UI thread, where onClick runs.
	 */
	private void authorize() {
		String uid = ExtrasUtils.getStringFromIntent(getIntent(), "uid");
		String tkt = ExtrasUtils.getStringFromIntent(getIntent(), "tkt");
		String appId = ExtrasUtils.getStringFromIntent(getIntent(), "appId");
		String scope = ExtrasUtils.getStringFromIntent(getIntent(), "scope");
		AccountApi api = AccountApi.create(this, new Handler(), SsoClientFactory.create(this));
		// Only the exact responseType "code" selects the auth code flow; any other value falls
		// through to the token flow.
		if (StringUtils.isEqual(ExtrasUtils.getStringFromIntent(getIntent(), "responseType"), "code")) {
			api.getAuthCode(uid, tkt, appId, scope, new AuthCodeCallback() {
				public void onAuthCode(int code, String authCode) {
					Bundle data = new Bundle();
					data.putString("code", authCode);
					// If the code is nonzero, answer ignores the bundle and reports only the code.
					answer(code, data);
				}
			});
		} else {
			api.getToken(uid, tkt, appId, scope, new TokenCallback() {
				public void onToken(int code, String openId, String accessToken, String refreshToken, long expireTimeMillis) {
					Bundle data = new Bundle();
					data.putString("openId", openId);
					data.putString("accessToken", accessToken);
					data.putString("refreshToken", refreshToken);
					data.putLong("expireTimeMillis", expireTimeMillis);
					// The expiry is stored as a long under its own key, next to the three strings.
					answer(code, data);
				}
			});
		}
	}
}
