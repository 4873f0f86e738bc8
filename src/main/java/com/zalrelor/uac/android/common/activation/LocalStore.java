/*
 * Builds account-server requests. Each method names a server endpoint and lists its parameters as
 * key/value pairs. The shared request helper turns those pairs into a JSON body and adds the
 * device id. It then wraps the body, the endpoint path and the passport hosts in a PostRequest.
 * Nothing is sent here; callers execute the returned HttpAgent, and one instance is shared across
 * the process.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.Context;
import android.net.Uri;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.net.PassportHosts;
import com.zalrelor.uac.android.common.net.PostRequest;
import com.zalrelor.uac.android.common.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户服务器的请求: 每个方法生成一个请求, 以 gzip 压缩的 JSON 正文发往 uac/api/account/方法名。
 * 参数按 BasicWsApi 传入的顺序命名。
 */
class LocalStore {
	/**
	 * Created lazily by getInstance and never replaced.
	 */
	private static LocalStore instance = null;
	private final Context context;

	private LocalStore(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; contexts passed on
	 * later calls are ignored.
	 */
	static synchronized LocalStore getInstance(Context context) {
		if (instance == null) {
			// The singleton keeps the application context, so it holds no Activity alive.
			instance = new LocalStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * keyValues alternate key and value, e.g. ("uid", "7", "tkt", null) gives {"uid":"7","tkt":""}
	 * plus devid.
	 */
	private HttpAgent request(String method, String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			// The bound i + 1 < length skips a trailing key that has no value, so an odd-length
			// list drops its last element.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				// Null values become empty strings, so every listed key is present in the body.
				json.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
			}
			// Added after the pairs, so it replaces any "devid" a caller listed.
			json.put("devid", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
			// JSONException is checked; rethrowing it unchecked means the endpoint methods need no
			// throws clause.
			throw new IllegalArgumentException(e);
		}
		// appendEncodedPath inserts the method unescaped. The path has no scheme or host; the
		// hosts travel separately from PassportHosts.
		Uri uri = new Uri.Builder().appendEncodedPath("uac/api/account/" + method).build();
		return new PostRequest(uri, PassportHosts.getHosts(), json.toString());
	}

	HttpAgent login(String version, String account, String pwd, String appId) {
		return request("login", "version", version, "account", account, "pwd", pwd, "appid", appId);
	}

	HttpAgent getTokenImplicit(String uid, String tkt, String appId, String scope) {
		return request("token", "uid", uid, "tkt", tkt, "appid", appId, "scope", scope);
	}

	HttpAgent getAuthCode(String uid, String tkt, String appId, String scope) {
		return request("authcode", "uid", uid, "tkt", tkt, "appid", appId, "scope", scope);
	}

	HttpAgent checkAuthorized(String uid, String appId, String scope) {
		return request("checkauthorized", "uid", uid, "appid", appId, "scope", scope);
	}

	HttpAgent getBasicUserInfo(String uid, String tkt, String appId) {
		return request("userinfo", "uid", uid, "tkt", tkt, "appid", appId);
	}

	HttpAgent checkToken(String openId, String accessToken, String appId) {
		return request("checktoken", "openid", openId, "access_token", accessToken, "appid", appId);
	}

	HttpAgent checkTkt(String uid, String account, String tkt, String appId) {
		return request("checktkt", "uid", uid, "account", account, "tkt", tkt, "appid", appId);
	}

	HttpAgent checkPassword(String uid, String account, String pwd, String appId) {
		return request("checkpwd", "uid", uid, "account", account, "pwd", pwd, "appid", appId);
	}

	HttpAgent getBindDevice(String appId, String uid, String tkt, String imsi) {
		return request("binddevice", "appid", appId, "uid", uid, "tkt", tkt, "imsi", imsi);
	}

	HttpAgent updateDeviceId(String uid, String tkt, String newDevId, String oldDevId, String appId) {
		return request("updatedevid", "uid", uid, "tkt", tkt, "newdevid", newDevId, "olddevid", oldDevId, "appid", appId);
	}

	HttpAgent getQihooToken(String appId, String uid, String tkt, String refreshToken, String tappname) {
		return request("qihootoken", "appid", appId, "uid", uid, "tkt", tkt, "refresh_token", refreshToken, "tappname", tappname);
	}

	/**
	 * Calls the appinfo endpoint with only the app id.
	 */
	HttpAgent getAgent(String appId) {
		return request("appinfo", "appid", appId);
	}

	HttpAgent registerPhone(String version, String phone, String code, String pwd, String nick, String appId) {
		return request("register", "version", version, "phone", phone, "code", code, "pwd", pwd, "nickname", nick, "appid", appId);
	}

	HttpAgent getRegisterSafeCode(String version, String phone, String appId, String captchaKey, String captcha) {
		return request("registercode", "version", version, "phone", phone, "appid", appId, "captchakey", captchaKey, "captcha", captcha);
	}

	HttpAgent getFindPwdSafeCode(String version, String phone, String appId, String captchaKey, String captcha) {
		return request("findpwdcode", "version", version, "phone", phone, "appid", appId, "captchakey", captchaKey, "captcha", captcha);
	}

	HttpAgent setPassword(String version, String phone, String code, String pwd, String appId) {
		return request("setpwd", "version", version, "phone", phone, "code", code, "pwd", pwd, "appid", appId);
	}

	HttpAgent getCaptchaImg(String appId, String captchaKey, String width, String height, String length) {
		return request("captcha", "appid", appId, "captchakey", captchaKey, "width", width, "height", height, "length", length);
	}

	/**
	 * Maps to the smschannels endpoint.
	 */
	HttpAgent query(String imei, String imsi, String appId) {
		return request("smschannels", "imei", imei, "imsi", imsi, "appid", appId);
	}

	HttpAgent poll(String simId, String appId) {
		return request("poll", "simid", simId, "appid", appId);
	}

	HttpAgent checkPresent(String ccid, String imsi, String appId) {
		return request("checkpresent", "ccid", ccid, "imsi", imsi, "appid", appId);
	}
}
