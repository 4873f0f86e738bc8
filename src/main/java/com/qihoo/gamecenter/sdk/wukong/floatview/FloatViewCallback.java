/*
 * Calls a float page makes back on its controller, implemented by CtrlCallback.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import com.qihoo.gamecenter.sdk.wukong.FloatShowType;

//子页面回调主页面
public interface FloatViewCallback {
	void close();
	void setVisibility(int visibility);
	void dispatchMessage(FloatShowType type, Object data);
	void setDraggable(boolean draggable);
}
