/*
 * Turns a reply into JSON by dropping everything up to and including the first '#', and never
 * returns null.
 */
package com.fentenix.interfaces.net;

import android.text.TextUtils;

import com.fentenix.interfaces.protocol.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainResponseParser implements ResponseParser {
	@Override
	public JSONObject parse(String jsonString) {
		JSONObject data = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				// Without a '#', indexOf returns -1 and the whole string is parsed; empty input or
				// invalid JSON gives an empty object.
				String JsonStr = jsonString.substring(jsonString.indexOf("#") + 1);
				data = new JSONObject(JsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (data == null) {
			data = new JSONObject();
		}
		return data;
	}
}
