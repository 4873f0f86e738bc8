/*
 * Turns the gift list's JSON answer into GiftItem objects.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiftListParser {
	/**
	 * The gifts of content.data, in the server's order; an error answer gives an empty list.
	 */
	public static List parseGiftList(String data) throws JSONException {
		List gifts = new ArrayList();
		JSONObject content = new JSONObject(data).getJSONObject("content");
		// A missing errno reads as -1, which also gives the empty list.
		if (content.optInt("errno", -1) != 0) {
			return gifts;
		}
		// A missing content or data, or a gift without an id, throws JSONException. A missing
		// peach reads as 0 and a missing banana as the empty string.
		JSONArray list = content.getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			JSONObject gift = list.getJSONObject(i);
			gifts.add(new GiftItem(gift.getString("id"), gift.optString("name"), gift.optInt("peach"), gift.optString("banana")));
		}
		return gifts;
	}
}
