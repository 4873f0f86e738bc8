/*
 * Runs HongbaoManager2.fetchHongbaoJson on a new thread, parses the text with NoticeInfo.parse,
 * and posts the result through a no-arg Handler to the calling thread. fetch must therefore be
 * called on a thread with a Looper, and it returns true once the thread starts.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2;

/**
 * 获取浮标窗口提示信息request
 */
public class NoticeRequest {
	public static boolean fetch(final Context context, final NoticeListener listener) {
		if (context == null)
			return false;

		final Handler handler = new Handler();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String responseStr = HongbaoManager2.fetchHongbaoJson(context);
				final NoticeInfo ret = NoticeInfo.parse(context, responseStr);

				handler.post(new Runnable() {

					@Override
					public void run() {
						if (listener != null)
							listener.onResult(ret);
					}
					
				});

			}
			
		}).start();

		return true;
	}
	
}
