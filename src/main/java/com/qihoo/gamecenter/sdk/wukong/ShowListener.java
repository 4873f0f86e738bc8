/*
 * Callback through which a float page asks to open another page type.
 */
package com.qihoo.gamecenter.sdk.wukong;

import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;

public interface ShowListener {
	/**
	 * @param message 可为空
	 */
	boolean show(FloatShowType type, FloatMessage message);
}
