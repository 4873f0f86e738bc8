/*
 * Pairs the notification code received by the chat room with its message, which may be null.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom;

import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;

/**
 * 消息项
 *
 */
public class ChatMessageItem {
	int type;
	ChatMessage message;
	
	public ChatMessageItem(int type, ChatMessage message) {
		this.type = type;
		this.message = message;
	}
}
