/*
 * Turns a room report JSON response into a success flag and a message of the form "code, text".
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class RoomReportResult {
	public boolean success = false;
	public String message = null;
	
	final void parseJson(JSONObject res) {
		
		try {
			int ret = res.optInt("error_code", -1);
			message = ret +", "+ res.optString("error_msg", "");
			
			// Success needs both the outer error_code and the inner content errno to be 0. A
			// missing content object throws and sets an error message.
			if (ret==0) {
				JSONObject content = res.getJSONObject("content");
				int errno = content.optInt("errno", -1);
				message = errno +", "+ content.optString("errmsg", "");
				
				if (errno==0) {
					success = true;
				}
			}
		} catch (Throwable th) {
			Logger.error("RoomReportTask", "fromJSON error: ", th);
			
			success = false;
			message = "error: "+ th.getLocalizedMessage();
		}
	}
	
}
