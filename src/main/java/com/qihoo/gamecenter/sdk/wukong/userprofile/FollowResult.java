/*
 * Turns a follow or unfollow JSON response into a success flag and a readable message of the form
 * "code, text".
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class FollowResult {
	public boolean success = false;
	public String message = null;
	
	final void parseJson(JSONObject res) {
		
		try {
			int ret = res.optInt("error_code", -1);
			message = ret +", "+ res.optString("error_msg", "");
			
			// Only an outer error_code of 0 leads on to the inner content errno. For example,
			// error_code 3 with error_msg "x" leaves message "3, x" and success false.
			if (ret==0) {
				JSONObject content = res.getJSONObject("content");
				int errno = content.optInt("errno", -1);
				message = errno +", "+ content.optString("errmsg", "");
				
				if (errno==0) {
					success = true;
				}
			}
		} catch (Throwable th) {
			Logger.error("FollowTask", "formJSON error: ", th);
			
			success = false;
			message = "error: "+ th.getLocalizedMessage();
		}
	}
	
	@Override
	public String toString() {
		return success +", "+ message;
	}
}
