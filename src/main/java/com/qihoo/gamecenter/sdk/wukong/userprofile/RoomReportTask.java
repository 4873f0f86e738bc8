/*
 * Reports a room to the server. The report method starts a thread running doReport, which builds
 * the URL and a POST body holding the room id, sends it, and parses the JSON reply into a
 * RoomReportResult. That result is then handed to the main-thread callback.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.http.ParamsEncoder;
import com.qihoo.gamecenter.sdk.wukong.net.RequestBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomReportTask {
	
	public static void report(Context context, String roomId, RoomReportCallback callback) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new RoomReportRunnable(context, roomId, callback, handler));
		
		thread.start();
	}
	
	static RoomReportResult doReport(Context context, String roomId) {
		RoomReportResult rrr = new RoomReportResult();
		
		try {
			String url = RequestBuilder.buildRoomReportUrl(context, roomId);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("roomid", roomId);
			
			Logger.debug("RoomReportTask", "url: ", url);
			Logger.debug("RoomReportTask", "params: ", params);
			
			// The map is replaced by what buildPostParams returns, so that version is logged and
			// sent rather than the original one-entry map.
			params = RequestBuilder.buildPostParams(context, params);
			
			Logger.debug("RoomReportTask", "post params: ", params);
			
			String res = HttpClient2.getInstance(context).post(ParamsEncoder.encode(params), url);
			
			Logger.debug("RoomReportTask", "res: ", res);
			
			JSONObject json = new JSONObject(res);
			rrr.parseJson(json);
			
		} catch (Throwable th) {
			// Failures are only logged, and the returned result keeps success false.
			Logger.error("RoomReportTask", "doReport error: ", th);
		}
		
		return rrr;
	}
}
