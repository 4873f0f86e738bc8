// Stand-in for the TalkingData game analytics SDK (outside code): keeps the session state on the
// device and logs each call; nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TalkingDataGA {
	public static int sPlatformType = 0;
	static final String TAG = "TalkingDataGA";
	private static String sAppId;
	private static String sChannel;

	/**
	 * Only keeps the ids and logs them, whereas TalkingData's init also starts the SDK.
	 */
	public static void init(Context context, String appId, String channel) {
		sAppId = appId;
		sChannel = channel;
		Log.d(TAG, "init " + appId + " " + channel + " platform " + sPlatformType);
	}

	public static String getDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
		String id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_id", id).apply();
		}
		return id;
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity + " app " + sAppId + " channel " + sChannel);
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity);
	}
}
