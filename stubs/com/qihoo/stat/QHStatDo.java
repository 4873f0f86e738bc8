// Stand-in for the gamecenter analytics facade (outside code): logs each event; nothing is sent.
package com.qihoo.stat;

import android.util.Log;

import java.util.Map;

public class QHStatDo {
	public static void event(String id, Map<String, String> values) {
		Log.d("QHStatDo", "event " + id + " " + values);
	}
}
