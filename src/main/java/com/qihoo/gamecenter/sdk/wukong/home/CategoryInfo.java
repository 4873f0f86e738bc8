/*
 * Holds one home-page category: its ename, cname, maxLiveNum, smallImg and channel items.
 * parseJson fills it from one element of the category response's data array, reading the nested
 * "type" object for the scalar fields and the "items" array for GameChannelItem entries.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryInfo {
	public String ename;
	public String cname;
	public int maxLiveNum;
	public String smallImg;
	/**
	 * Holds GameChannelItem objects. It starts empty, and parseJson only appends to it.
	 */
	public List items;
	
	public CategoryInfo() {
		items = new ArrayList();
	}
	
	public void parseJson(JSONObject json) {
		if (json != null) {
			try {
				// getJSONObject and getJSONArray throw when the key is missing. The catch below
				// then keeps the fields already set and any items already added.
				JSONObject typeObject = json.getJSONObject("type");
				if (typeObject != null) {
					ename = typeObject.optString("ename");
					cname = typeObject.optString("cname");
					maxLiveNum = typeObject.optInt("max_live_num", 0);
					smallImg = typeObject.optString("small_img");
					Logger.debug("HomeDataRequest", "mEName = " + ename + ", mCName = " + cname);
					JSONArray itemsArray = json.getJSONArray("items");
					if (itemsArray != null) {
						for (int i = 0, length = itemsArray.length(); i < length; i++) {
							JSONObject itemObject = itemsArray.getJSONObject(i);
							if (itemObject != null) {
								GameChannelItem item = new GameChannelItem();
								item.parseJson(itemObject);
								// Items without a room id are dropped, so every kept item has a
								// non-empty roomId.
								if (!TextUtils.isEmpty(item.roomId)) {
									items.add(item);
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
