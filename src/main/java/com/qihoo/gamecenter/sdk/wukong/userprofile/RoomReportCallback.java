/*
 * Receives the result of a room report request.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

public interface RoomReportCallback {
	
	public void onRoomReportResult(RoomReportResult rrr);
}
