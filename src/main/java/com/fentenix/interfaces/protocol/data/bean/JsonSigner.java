/*
 * Signs a request body. Every key except Sign is sorted and joined as key=value with '&' between
 * pairs, the MD5 hex of that text is computed, and the result is stored in the body under Sign.
 */
package com.fentenix.interfaces.protocol.data.bean;

import com.fentenix.util.Signer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体签名：键名排序后拼成 key=value&...，摘要放入 Sign 字段。
 */
public class JsonSigner {
	public static final String KEY_SIGN = "Sign";

	public JSONObject sign(JSONObject body) throws JSONException {
		body.put(KEY_SIGN, Signer.sign(signText(body)));
		return body;
	}

	public static String signText(JSONObject body) {
		ArrayList keys = new ArrayList();
		Iterator it = body.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			// Sign is skipped, so signing a body that already has a Sign gives the same text and
			// replaces the old value.
			if (!KEY_SIGN.equals(key)) {
				keys.add(key);
			}
		}
		// Keys are sorted in case-sensitive String order, so upper case comes before lower case.
		// For example, {"b":2,"A":1} gives "A=1&b=2".
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				text.append('&');
			}
			// Values are taken through toString, so a nested object adds its JSON text, and the
			// server must build its text the same way.
			text.append(keys.get(i)).append('=').append(body.opt((String) keys.get(i)));
		}
		return text.toString();
	}
}
