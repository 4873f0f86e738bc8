/*
 * Holds the outcome of a user profile fetch. parseJson fills the error code, message and success
 * flag, and builds a UserInfo from the response; the getters expose these values.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

import org.json.JSONObject;

public class UserInfoResult {
	private int errorCode = -1;
	private String errorMessage = "";
	
	private boolean success = false;
	private UserInfo userInfo;
	
	final void parseJson(JSONObject data) {
		
		try {
			errorCode = data.optInt("error_code", -1);
			errorMessage = data.optString("error_msg", "");
			
			// The outer error_code and error_msg are overwritten by content's errno and errmsg, so
			// only the inner values remain. A missing content object throws and leaves the code at
			// -1.
			JSONObject content = data.getJSONObject("content");
			
			errorCode = content.optInt("errno", -1);
			errorMessage = content.optString("errmsg", "");
			
			if (errorCode==0) {
				success = true;
				
				JSONObject datajson = content.getJSONObject("data");
				
				UserInfo ui = new UserInfo();
				ui.qid = datajson.optString("qid", "");
				// Only a sex value of "0" marks the user as female, and a missing field defaults
				// to "1".
				ui.female = datajson.optString("sex", "1").equals("0");
				ui.nickname = datajson.optString("nickname", "");
				// A default_avatar of 1 yields an empty avatar, whatever the avatar field holds.
				if (datajson.optInt("default_avatar", 0)==1) {
					ui.avatar = "";
				} else {
					ui.avatar = datajson.optString("avatar", "");
				}
				ui.followed = datajson.optInt("is_followed", 0)==1;
				
				// hostinfo and roominfo are optional. When either is absent, the fields it would
				// fill (fans and notice, or roomId) keep UserInfo's own defaults.
				JSONObject hostinfo = datajson.optJSONObject("hostinfo");
				if (hostinfo!=null) {
					ui.fans = hostinfo.optString("fans", "");
					ui.fans = PermissionChecker.format(ui.fans);
					
					ui.notice = hostinfo.optString("notice", "");
				}
				
				JSONObject roominfo = datajson.optJSONObject("roominfo");
				if (roominfo!=null) {
					ui.roomId = roominfo.optString("id", "");
				}
				
				// userInfo is set only when errno is 0 and the data object parses; otherwise
				// getUserInfo returns null.
				userInfo = ui;
			}
			
		} catch (Throwable th) {
			Logger.error("UserInfoFetchTask", "fromJson error: ", th);
			
			errorCode = -1;
			errorMessage = "解析失败："+ th.getLocalizedMessage();
		}
		
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
}
