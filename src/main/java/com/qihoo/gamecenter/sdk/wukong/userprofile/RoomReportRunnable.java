/*
 * Sends the room report on a worker thread, then posts the result to the given handler so the
 * callback runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;

final class RoomReportRunnable implements Runnable {
	final Context context;
	final String targetId;
	final RoomReportCallback callback;
	final Handler handler;
	
	RoomReportRunnable(Context context, String targetId, RoomReportCallback callback, Handler handler) {
		this.context = context;
		this.targetId = targetId;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		RoomReportResult rrr = RoomReportTask.doReport(context, targetId);
		// Without a callback the report still goes out, but nothing is posted.
		if (callback!=null) {
			handler.post(new RoomReportCallbackRunnable(this, rrr));
		}
	}
}
