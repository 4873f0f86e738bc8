/*
 * Holds the sender fields of a chat message, filled by parse from the message's "from" object.
 * Keys missing from the object become empty strings through optString, and a null object leaves
 * every field null.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import org.json.JSONObject;

public class ChatFromInfo {
	public String rid;
	public String nickName;
	public String userName;
	public String identity;
	public String spIdentity;
	
	public void parse(JSONObject fromObject){
		if(fromObject == null){
			return;
		}
		
		try {
			rid = fromObject.optString("rid");
			nickName = fromObject.optString("nickName");
			userName = fromObject.optString("userName");
			identity = fromObject.optString("identity");
			// This is the only key here in snake_case.
			spIdentity = fromObject.optString("sp_identity");
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	@Override
	public String toString(){
		String result = "mRid=" + rid;
		result += ", mNickName=" + nickName;
		result += ", mUserName=" + userName;
		result += ", mIdentity=" + identity;
		result += ", mSpIdentity=" + spIdentity;
		
		return result;
	}
}
