/*
 * Callback through which the float's menu items arrive once loaded, together with their CheckInfo.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import com.qihoo.gamecenter.sdk.suspend.appcheck.CheckInfo;

import java.util.List;

public interface FloatItemsListener {
	void onItemsLoaded(List items, CheckInfo info);
}
