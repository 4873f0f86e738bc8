/*
 * Parses one chat payload, given as a JSON string, into type, time, room id and content. It then
 * builds sender details from the "from" object: a ChatFromInfo for type 1 or a GiftMessageInfo for
 * type 206. isSupportedType accepts the same two types, so a supported message whose "from" parsed
 * carries exactly one of the two objects.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChatMessage {
	public long messageId;
	public long appId;
	
	public int type;
	public String roomId;
	public String content;
	public String time;
	
	public ChatFromInfo fromInfo = null;
	public GiftMessageInfo giftInfo = null;
	
	public ChatMessage(long messageId, long appId, String message){
		this.messageId = messageId;
		this.appId = appId;
		parseMessage(message);
	}
	
	public void parseMessage(String message){
		try {
			// An empty string leaves type at 0, which isSupportedType rejects.
			if(TextUtils.isEmpty(message)){
				return;
			}
			
			JSONObject jsonData = new JSONObject(message);
			type = jsonData.optInt("type");
			time = jsonData.optString("time");
			roomId = jsonData.optString("roomid");
			content = jsonData.optString("content");
			
			// getJSONObject throws when "from" is missing. The catch below then leaves fromInfo
			// and giftInfo null, while the four fields read above stay set.
			JSONObject fromObject = jsonData.getJSONObject("from");
			if(fromObject == null){
				return;
			}
			
			// 1: 聊天消息, 206: 礼物消息
			if(type == 1){
				fromInfo = new ChatFromInfo();
				fromInfo.parse(fromObject);
			}else if(type == 206){
				giftInfo = new GiftMessageInfo();
				giftInfo.parse(fromObject);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	public boolean isSupportedType(){
		if(type == 1 || type == 206){
			return true;
		}
		return false;
	}
	
	@Override
	public String toString(){
		String result = "mMessageId=" + messageId;
		result += ", mAppId=" + appId;
		result += ", mType=" + type;
		result += ", mRoomId=" + roomId;
		result += ", mContent=" + content;
		result += ", mTime=" + time;
		
		if(fromInfo != null){
			result += "\n[FromChatMsg]";
			result += fromInfo.toString();
		}
		
		if(giftInfo != null){
			result += "\n[mFromGiftMsg]";
			result += giftInfo.toString();
		}
		
		return result;
	}
}
