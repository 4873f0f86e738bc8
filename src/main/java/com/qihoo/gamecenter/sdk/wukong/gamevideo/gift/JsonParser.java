/*
 * Base for the parsers: parse turns text into a JSONObject, throwing JSONException on malformed
 * input, and passes it to the subclass's parseObject.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {
	public Object parse(String content) throws JSONException {
		JSONObject obj = new JSONObject(content);

		return parseObject(obj);
	}

	public abstract Object parseObject(JSONObject object);

}
