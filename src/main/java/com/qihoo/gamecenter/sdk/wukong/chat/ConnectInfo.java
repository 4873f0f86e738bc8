/*
 * Holds the chat server endpoint and auth fields parsed from a room-info response. parse walks
 * error_code, then content.errno, then content.data, and stops silently unless both codes are 0.
 * Any exception is caught, so a partly filled object keeps its later fields null and port 0, with
 * no way for callers to tell.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectInfo {

	public String host;
	public int port;

	public String appId;
	public String rid;
	public String timestamp;
	public String sign;
	public String authType;
	
	public void parse(String result){
		try {

			if(TextUtils.isEmpty(result)) {
				return;
			}
			JSONObject jsonData = new JSONObject(result);
			int errorCode = jsonData.optInt("error_code", -1);
			
			if(errorCode == 0){
				JSONObject content = jsonData.getJSONObject("content");
				if (content == null) {
					return;
				}
				
				int errorNo = content.optInt("errno",-1);
				if (errorNo != 0) {
					return;
				}

				JSONObject dataJson = content.getJSONObject("data");
				if(dataJson == null) {
					return;
				}

				JSONArray addIpListArray = dataJson.getJSONArray("chat_addr_list");
				if(addIpListArray == null) {
					return;
				}

				// The first list entry must be "host:port" with exactly one colon; for example
				// "h:8000" gives host h and port 8000. Any other shape leaves host and port unset
				// but still reads the fields below, while a non-numeric port throws and skips
				// them.
				String address = addIpListArray.getString(0);
				if (!TextUtils.isEmpty(address)) {
					String[] addrArr = address.split("\\:");
					if (addrArr.length == 2) {
						host = addrArr[0];
						port = Integer.parseInt(addrArr[1]);
					}
				}
				
				rid = dataJson.getString("rid");
				appId = dataJson.getString("appid");
				timestamp = dataJson.getString("ts");
				sign = dataJson.getString("sign");
				authType = dataJson.getString("authType");
			}
			
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
