/*
 * Holds one banner slide read from a JSON object by parseJson. Missing string keys become empty
 * strings through optString, and HomeData drops slides whose type is empty.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import org.json.JSONObject;

public class SlideInfo {
	public String type;
	
	public String img;
	
	public String roomId;
	public String url;
	public String title;
	public String nickname;
	public String roomKey;
	public String hostImg;
	public String name;
	public String personNum;
	public int status;
	public String bigImg;
	public String avatar;
	public String qid;
	
	public void parseJson(JSONObject json) {
		if (json != null) {
			try {
				type = json.optString("type");
				img = json.optString("img");
				roomId = json.optString("roomid");
				url = json.optString("url");
				title = json.optString("title");
				nickname = json.optString("nickname");
				roomKey = json.optString("room_key");
				hostImg = json.optString("host_img");
				name = json.optString("name");
				personNum = json.optString("person_num");
				// status defaults to 3 when absent. Banner shows its corner image only for non-web
				// slides with status 2.
				status = json.optInt("status", 3);
				bigImg = json.optString("bigimg");
				avatar = json.optString("avatar");
				qid = json.optString("qid");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
