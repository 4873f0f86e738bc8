/*
 * Adapts a FloatViewManager to the ShowListener interface by forwarding each show request, with
 * its type and message, straight to the manager.
 */
package com.qihoo.gamecenter.sdk.wukong;

import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;

class ManagerShowListener implements ShowListener {
	final FloatViewManager manager;

	ManagerShowListener(FloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean show(FloatShowType type, FloatMessage message) {
		return this.manager.show(type, message);
	}
}
