/*
 * Builds a PeachProfile from a response shaped content → data, and returns null when either nested
 * object is missing.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import org.json.JSONObject;

public final class PeachProfileParser extends JsonParser {
	@Override
	public Object parseObject(JSONObject json) {
		return parsePeach(json);
	}

	/**
	 * A missing peach reads as 0 through optInt; the coin value is read as a string and parsed
	 * with Integer.parseInt, which throws NumberFormatException if it is not an integer.
	 */
	public PeachProfile parsePeach(JSONObject peachInfo) {
		JSONObject content = peachInfo.optJSONObject("content");
		JSONObject object = content == null ? null : content.optJSONObject("data");
		if (object == null) {
			return null;
		}
		PeachProfile peach = new PeachProfile();
		peach.setPeach(object.optInt("peach"));
		peach.setCoin(Integer.parseInt(object.optString("")));
		return peach;
	}
}
