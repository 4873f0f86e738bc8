/*
 * Turns the share SDK's callbacks into one Message and passes it to ShareCallback together with a
 * shared activity. Each outcome maps to a fixed arg1: complete is 1, error is 2 and cancel is 3.
 * The platform goes in obj, and the action, the result map and the throwable are all dropped.
 */
package com.elvevel.gameshare.shareCallback;

import android.app.Activity;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Turns the share SDK's result into the Message that ShareCallback reads: what 2, arg1 1 complete,
 * 2 error, 3 cancel, obj the platform.
 */
public class OneKeyShareCallback implements PlatformActionListener {
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * This field is static and shared by every instance. setAttachActivity must run before a share
	 * ends, otherwise ShareCallback receives null.
	 */
	private static Activity s_attachActivity = null;

	public static void setAttachActivity(Activity activity) {
		s_attachActivity = activity;
	}

	private void send(int code, Platform platform) {
		// A new Message is built for every result, so the same Message object is never reused
		// across calls.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = code;
		msg.obj = platform;
		ShareCallback.shareCallBack(s_attachActivity, msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		send(1, platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		send(2, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		send(3, platform);
	}
}
