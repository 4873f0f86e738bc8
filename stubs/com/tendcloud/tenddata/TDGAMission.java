// Stand-in for TalkingData's mission events (outside code): logs each event.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs here; TalkingData reports each mission event to its service.
 */
public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.d(TalkingDataGA.TAG, "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.d(TalkingDataGA.TAG, "onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.d(TalkingDataGA.TAG, "onFailed " + missionId + " " + cause);
	}
}
