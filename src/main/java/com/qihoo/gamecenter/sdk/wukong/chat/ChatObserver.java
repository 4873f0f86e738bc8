/*
 * Receives the notify codes and messages that ChatClient.dispatchMessage relays on its handler
 * thread.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

public interface ChatObserver {
	public void onNotify(int notifyCode, ChatMessage message);
}
