/*
 * Calls the owning runnable's callback with a finished room report result, and is posted only when
 * that callback is non-null.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

class RoomReportCallbackRunnable implements Runnable {
	private final RoomReportRunnable owner;
	private final RoomReportResult result;
	
	RoomReportCallbackRunnable(RoomReportRunnable r, RoomReportResult res) {
		owner = r;
		result = res;
	}
	
	@Override
	public void run() {
		owner.callback.onRoomReportResult(result);
	}
}
