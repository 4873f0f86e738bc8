/*
 * Base for request bodies. buildRequest fills the common fields, lets the subclass wrap them
 * through wrapBody, adds an Auth object built from the current account, and then encrypts the
 * JSON. The output is a JSON string with data and encryptkey fields, or null if any step throws or
 * the body is empty, and NetTask posts it as the request body.
 */
package com.fentenix.interfaces.protocol;

import android.text.TextUtils;

import com.fentenix.interfaces.account.Account;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.crypto.Decryptor;
import com.fentenix.interfaces.crypto.Encryptor;
import com.fentenix.interfaces.crypto.ProtocolKeys;
import com.fentenix.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

	private final String tagName = BaseRequest.class.getSimpleName();
	protected static int FLAG_BASIC = 0x01;
	protected static int FLAG_ACCOUNT = 0x02;
	protected static int FLAG_ENCRYPTED = 0x04;

	protected String bodyKey;
	protected String authKey;
	protected CommonParams requestCodec;
	protected Encryptor encryptor;

	public BaseRequest() {
		requestCodec = new CommonParams();
		// A Decryptor is assigned as the Encryptor; when encryptor is null, buildRequest sends the
		// plain JSON under data.
		encryptor = new Decryptor();
		bodyKey = "Body";
		authKey = "Auth";
	}

	protected abstract JSONObject wrapBody(JSONObject kvData);

	public String buildRequest() {
		String dataString = null;
		JSONObject value = null;
		JSONObject KVData = new JSONObject();

		try {
			KVData = requestCodec.fillParams(KVData);
			KVData = wrapBody(KVData);
			KVData = addAuth(KVData);

			// 加密处理
			String jData = KVData.toString();
			Logger.info("请求数据长度:" + jData.length());
			if (KVData != null && KVData.length() > 0 && jData != null
					&& jData.length() > 0) {
				if (encryptor != null) {
					Map value2 = encryptor.encrypt(jData);
					value = new JSONObject();
					value.put("data", value2.get("AES_DATA"));
					// encryptkey is the ProtocolKeys prefix, then five random characters, then the
					// RSA output, in that order.
					value.put(
							"encryptkey",
							ProtocolKeys.getInstance().getKeyPrefix()
									+ ProtocolKeys.getInstance().getRandomString(5)
									+ value2.get("RSA_DATA"));
					dataString = value.toString();
				} else {
					value = new JSONObject();
					value.put("data", jData);
					dataString = value.toString();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return dataString;
	}

	protected JSONObject addAuth(JSONObject body) throws JSONException {
		if (body == null) {
			return null;
		}

		// 填充Auth

		Account acc = AccountManager.getInstance().getCurrentAccount();

		String login_pass = acc == null ? "" : acc.getPassword();

		String token = acc == null ? "" : acc.getLoginToken();

		JSONObject auth = new JSONObject();
		// A token takes precedence; without a token, a password selects LoginType 2 with name and
		// password, and with neither the Auth object holds only LoginType 100.
		if (TextUtils.isEmpty(token)) {
			if (TextUtils.isEmpty(login_pass)) {
				auth.put("LoginType", 100);
			} else {
				auth.put("LoginType", 2);
				auth.put("LoginName", acc.getUsername());
				auth.put("PassWord", acc.getPassword());
			}
		} else {
			auth.put("Token", token);
			auth.put("UserID", acc.getUserId());
		}
		body.put("Auth", auth);
		return body;
	}
}
