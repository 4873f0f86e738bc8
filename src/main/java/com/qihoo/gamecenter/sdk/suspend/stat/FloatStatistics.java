/*
 * Reports a float event by writing one debug log line, the event name and the package joined by a
 * space.
 */
package com.qihoo.gamecenter.sdk.suspend.stat;

import android.content.Context;
import android.util.Log;

/** The float's statistics: each event is logged with its package. */
public class FloatStatistics {
	public static void report(String event, String packageName, Context context) {
		Log.d("FloatStatistics", event + " " + packageName);
	}
}
