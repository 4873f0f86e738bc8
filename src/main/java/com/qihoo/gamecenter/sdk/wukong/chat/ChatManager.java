/*
 * Keeps one shared ChatClient, created on the first getInstance call, and builds request signs. A
 * sign is rid, roomId and ts joined with "||", with SIGN_KEY appended, hashed by HashUtil.hash.
 * Any empty input yields an empty sign. reset only drops the reference and does not close the
 * room.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

public class ChatManager {
	// ChatClient单例
	public static ChatClient mChatClient = null;
	
	//连接秘钥
	public static String SIGN_KEY = "<SIGN_KEY>"; 
	
	public static ChatClient getInstance() {
		if (mChatClient == null) {
			mChatClient = new ChatClient();
		}
		return mChatClient;
	}
	
	public static String buildSign(String rid,String roomId,String ts) {
		if(TextUtils.isEmpty(rid) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(ts)) {
			return "";
		}
		
		String messageDigest = rid + "||" + roomId + "||" + ts + "||" + SIGN_KEY;
		return HashUtil.hash(messageDigest);
	}
	
	public static void reset() {
		if (mChatClient != null) {
			mChatClient = null;
		}
	}
}
