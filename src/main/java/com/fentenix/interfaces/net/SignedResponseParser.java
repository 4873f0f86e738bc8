/*
 * Decrypts a reply, checks that the text before the first '#' equals Signer's signature of the
 * text after it, and parses that remainder as JSON. A verified reply whose Body carries a token id
 * has that id and the SIM value saved to shared preferences, and the parser then returns null,
 * which NetTask treats as a cue to retry. A signature mismatch yields an error object with RetCode
 * 1002.
 */
package com.fentenix.interfaces.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.crypto.Decryptor;
import com.fentenix.interfaces.crypto.ProtocolKeys;
import com.fentenix.interfaces.protocol.ResponseParser;
import com.fentenix.util.Logger;
import com.fentenix.util.Signer;

import org.json.JSONException;
import org.json.JSONObject;

class SignedResponseParser implements ResponseParser {
	private final String tag = SignedResponseParser.class.getSimpleName();

	@Override
	public JSONObject parse(String jsonString) throws JSONException {
		Decryptor decrypt = new Decryptor();
		String plainText = decrypt.decrypt(jsonString);// 解密返回数据
		JSONObject data = null;
		Logger.debug("解密后的返回值长度："+plainText.length());
		// With no '#', pos is -1 and substring(0, -1) throws, which NetTask turns into its
		// fallback error.
		int pos = plainText.indexOf('#', 0);// 简单校验
		String input = plainText.substring(pos + 1);
		if (plainText.substring(0, pos).equalsIgnoreCase(Signer.sign(input))) {
			data = new JSONObject(input);
			if (data.has("Body")) {
				JSONObject bodyJson = data.getJSONObject("Body");
				if (bodyJson.has(ProtocolKeys.KEY_TOKEN_ID)) {
					String TokenID = (String) bodyJson.get(ProtocolKeys.KEY_TOKEN_ID);
					String SIM = (String) bodyJson.get(ProtocolKeys.KEY_SIM);
					SharedPreferences.Editor editor = DeviceInfo.getInstance().getContext()
							.getSharedPreferences(ProtocolKeys.PREFS_NAME, Context.MODE_PRIVATE)
							.edit();
					editor.putString(ProtocolKeys.KEY_TOKEN_ID, TokenID);
					editor.putString(ProtocolKeys.KEY_SIM, SIM);
					// commit writes synchronously on this background thread; data is then cleared
					// so the caller gets null.
					editor.commit();
					data = null;
				}
			}
		} else {
			data = new JSONObject();
			data.put("RetCode", 1002);
			data.put("ErrMsg", "消息签名验证错误");
		}
		return data;
	}
}
