/*
 * Payload handed to a page when it opens: sender's callback and data.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

public class FloatMessage {
	public FloatViewCallback callback;
	public Object data;
}
