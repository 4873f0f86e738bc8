/*
 * Turns the open API's user reply into a TokenCallback, or null when there is no usable user. A
 * null reply, text that is not JSON, or a reply without an id all give null, so callers need only
 * one check.
 */
package com.bd;

import org.json.JSONObject;

/** Parses the open API's user reply; null when the reply is missing, an error or has no id. */
public class UserInfoParser {
	public static TokenCallback parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			String id = obj.optString("id");
			// optString gives an empty string for a missing or null id, so an error reply without
			// an id ends here as null.
			if (id.length() == 0) {
				return null;
			}
			return new TokenCallback(id, obj.optString("name"));
		} catch (Exception e) {
			return null;
		}
	}
}
