/*
 * Adds 300 chat lines to a ChatMessageAdapter and checks that only the newest ones are kept, in
 * order.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom;

import static org.junit.Assert.assertEquals;

import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat list keeps the newest lines only. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
	@Test
	public void theOldestLinesGoOnceTwoHundredAreKept() {
		ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 300; i++) {
			adapter.addMessage(3, new ChatMessage(i, 1, "{\"type\":1,\"content\":\"line " + i + "\",\"from\":{}}"));
		}
		assertEquals(201, adapter.getCount());
		assertEquals("line 99", ((ChatMessageItem) adapter.getItem(0)).message.content);
		assertEquals("line 299", ((ChatMessageItem) adapter.getItem(200)).message.content);
	}
}
