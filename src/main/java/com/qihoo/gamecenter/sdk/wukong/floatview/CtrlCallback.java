/*
 * Gives a float page access to its controller: close, visibility and drag calls go straight to it.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import com.qihoo.gamecenter.sdk.wukong.FloatShowType;

class CtrlCallback implements FloatViewCallback {
	final BaseFloatViewCtrl ctrl;

	CtrlCallback(BaseFloatViewCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void close() {
		this.ctrl.close();
	}

	@Override
	public void setVisibility(int visibility) {
		this.ctrl.setVisibility(visibility);
	}

	@Override
	public void dispatchMessage(FloatShowType type, Object data) {
		if (this.ctrl.showListener != null) {
			// The new message carries this page's callback, so the opened page can later close or
			// hide the one that sent it.
			FloatMessage message = new FloatMessage();
			message.callback = this.ctrl.callback;
			message.data = data;
			this.ctrl.showListener.show(type, message);
		}
	}
	
	@Override
	public void setDraggable(boolean draggable) {
		this.ctrl.setDraggable(draggable);
	}
}
