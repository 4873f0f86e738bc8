/*
 * Holds gift details from a type 206 message's "from" object: qid, nickname, gift, and the "t" key
 * as time. Each is read with optString, so missing keys become empty strings; a null object leaves
 * all fields null.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import org.json.JSONObject;

public class GiftMessageInfo {
	public String qid;
	public String nickName;
	public String gift;
	public String time;
	
	public void parse(JSONObject fromObject){
		if(fromObject == null){
			return;
		}
		
		try {
			qid = fromObject.optString("qid");
			nickName = fromObject.optString("nickname");
			gift = fromObject.optString("gift");
			time = fromObject.optString("t");
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	@Override
	public String toString(){
		String result = "mQid=" + qid;
		result += ", mNickName=" + nickName;
		result += ", mGift=" + gift;
		result += ", mT=" + time;
		
		return result;
	}
}
