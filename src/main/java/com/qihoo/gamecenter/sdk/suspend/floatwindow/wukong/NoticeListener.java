/*
 * Receives the NoticeInfo parsed from a fetch; it is null if parsing failed.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

public interface NoticeListener {
	void onResult(NoticeInfo info);
}
