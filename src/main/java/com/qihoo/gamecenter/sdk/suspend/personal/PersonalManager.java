/*
 * Registers and unregisters a receiver for the login broadcast. Unregistering a receiver that is
 * not registered makes Android throw IllegalArgumentException.
 */
package com.qihoo.gamecenter.sdk.suspend.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Owns the login broadcast: the login sends ACTION_LOGIN to its own package with the boolean extra
 * "login_success".
 */
public class PersonalManager {
	public static final String ACTION_LOGIN = "com.qihoo.gamecenter.sdk.suspend.personal.LOGIN";

	public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter(ACTION_LOGIN);
		// RECEIVER_NOT_EXPORTED exists from API 33, and with it only this app's own broadcasts
		// reach the receiver. Older versions register without the flag.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}
}
