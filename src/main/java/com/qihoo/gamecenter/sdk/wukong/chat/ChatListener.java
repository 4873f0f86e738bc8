/*
 * Callback that ChatClient passes to MiopClient to receive notify codes and messages.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

public interface ChatListener {
	public void onNotify(int notifyCode, ChatMessage message);
}
