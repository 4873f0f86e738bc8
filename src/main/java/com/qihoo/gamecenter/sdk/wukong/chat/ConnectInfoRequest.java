/*
 * Fetches chat room connection details with HttpClient2.doGet and parses the returned string into
 * a ConnectInfo. It returns null only for a null context. A failed request still yields a
 * ConnectInfo whose fields parse left unset.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.Date;

public class ConnectInfoRequest {

	public static ConnectInfo requestConnectInfo(Context context,String appId,String rid) {
		if(context == null) {
			return null;
		}
		
		// 拼接获取聊天室连接信息的地址
		String url = CloudUrlBuilder.getChatBaseUrl() + "/chatroom/getinfo" + buildQueryParams(context,appId,rid);
		
		Logger.log("ConnectInfoRequest", "[url]" + url);
		
		HttpClient2 httpClient = HttpClient2.getInstance(context);
		String result = httpClient.doGet(url);
		
		Logger.log("ConnectInfoRequest", "[result]" + result);
		
		ConnectInfo connectInfo = new ConnectInfo();
		connectInfo.parse(result);
		
		return connectInfo;
	}
	
	protected static String buildQueryParams(Context context,String appId,String rid) 
	{
		// rid and appId go into the URL as given, with no encoding.
		String query = "?app=wukong&rid=" + rid;
		query += "&roomid=" + appId;
		// The same millisecond timestamp goes into both ts and the sign, and appId fills both the
		// roomid parameter and the roomId slot of the sign, so these must stay in step.
		long curTime = new Date().getTime();
		query += "&ts=" + curTime;
		query += "&retry=" + 1;
		String sign = ChatManager.buildSign(rid, appId, String.valueOf(curTime));
		query += "&sign=" + sign;
		query += "&m2=" + DensityUtil.getM2(context);

		return query;
	}
}
