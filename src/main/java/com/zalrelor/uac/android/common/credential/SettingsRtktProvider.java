/*
 * Supplies a refresh ticket read from a system setting. getRtkt reads a JSON string through
 * readLoginJson, and parseRtkt builds an RtktEntity from it with the password decrypted. Any parse
 * or read failure yields null. The clear and password-update operations change nothing but still
 * report success.
 */
package com.zalrelor.uac.android.common.credential;

import android.content.Context;

import com.zalrelor.uac.android.common.util.DesUtils;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.SettingsUtils;
import com.zalrelor.uac.android.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过settings读取ticket
 */
public class SettingsRtktProvider extends AbstractCredentialProvider {
	private static CredentialProvider instance = null;
	private Context context = null;

	private SettingsRtktProvider(Context context) {
		super();

		this.context = context;
	}

	/**
	 * Lazily creates the single shared instance and holds only the application context, so the
	 * singleton does not keep a caller's component alive. Later calls ignore their argument.
	 */
	public static synchronized CredentialProvider getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsRtktProvider(context.getApplicationContext());
		}

		return instance;
	}


	private RtktEntity parseRtkt(String json) {
		try {
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);

				String user = ExtrasUtils.getJsonString(jsonObject, "user");
				// The stored password is Base64 text decrypted with the user value as the key, so
				// user must be read first.
				String pwd = DesUtils.decryptFromBase64(ExtrasUtils.getJsonString(jsonObject, "pwd"),
						user);
				String uid = ExtrasUtils.getJsonString(jsonObject, "uid");
				String rtkt = ExtrasUtils.getJsonString(jsonObject, "rtkt");

				// Only user, pwd, uid and rtkt come from the settings JSON. country is a fixed
				// JSON string, loginSource is fixed, inputAccount repeats user, and the question
				// fields are empty.
				return new RtktEntity("{\"CountryAbb\":\"CN\",\"CountryName\":\"中国\",\"CountryCode\":\"86\",\"CountryDetail\":\"China\"}", user, pwd, uid, rtkt, "qiku", user, "", "", "");
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("SettingsProvider", "[json: " + json
					+ "] from json failed(JSONException)", e);
		} catch (Throwable t) {
			Logger.errorWithThrowable("SettingsProvider", "[json: " + json
					+ "] from json failed(Throwable)", t);
		}

		return null;
	}


	private String readLoginJson() {
		String value = SettingsUtils
				.getSystemSettingString(this.context, "persist.zalrelor.login", "");
		String valueAlter = SettingsUtils.getSystemSettingString(this.context,
				"persit.zalrelor.login", "");

		// The first key wins whenever it is non-blank. Otherwise the second value is returned even
		// if empty, and an empty value makes parseRtkt return null.
		if (!StringUtils.isBlank(value))
			return value;
		else {
			return valueAlter;
		}
	}

	@Override
	public RtktEntity getRtkt() {
		RtktEntity rtkt = null;

		try {
			rtkt = parseRtkt(readLoginJson());
			Logger.info("SettingsProvider", "get rtkt (" + (rtkt != null ? "found" : "null") + ")");
		} catch (Throwable t) {
			Logger.errorWithThrowable("SettingsProvider", "get rtkt failed(Throwable)", t);
		}

		return rtkt;
	}

	@Override
	public boolean clearRtkt(RtktEntity rtkt) {
		Logger.warn("SettingsProvider", "[method:clearRTKT] unsupported, nothing to do");

		return true;
	}

	@Override
	public boolean updatePwd(String oldP, String rawPwd) {
		Logger.warn("SettingsProvider", "[method:updatePwd] unsupported, nothing to do");
		return true;
	}

}
