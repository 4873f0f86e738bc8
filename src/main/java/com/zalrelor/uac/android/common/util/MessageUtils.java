/*
 * Posts a long toast to the main looper, so showMessage may be called from any thread; the toast
 * appears once the main thread runs the post.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程上提示一条消息。
 */
public class MessageUtils {
	private static final MessageUtils instance = new MessageUtils();

	public static MessageUtils getInstance() {
		return instance;
	}

	public void showMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
