/*
 * Tests MiopReadThread's framing against a peer socket written byte by byte here. connect opens a
 * loopback server, connects a non-blocking SocketChannel registered for reads on its own Selector,
 * and starts the reader with user, room, time, sign and auth type; the listener queues each notify
 * code with its message. Client frames read here start with a short 6 and a short opcode: 0 is a
 * bodiless ping, 2 the auth and 4 an ack, each with a short-length body. chatFrame and block build
 * the server's chat frames, and @After stops the reader and closes the peer.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The chat socket's framing, against a peer written here byte by byte. */
@RunWith(RobolectricTestRunner.class)
public class ChatFramingTest {
	private final BlockingQueue<Object[]> notes = new LinkedBlockingQueue<Object[]>();
	private MiopReadThread reader;
	private Socket peer;
	private DataInputStream fromClient;

	/** Connects a reader to a peer socket and reads the auth it sends first. */
	private String connect() throws Exception {
		// Port 0 picks a free port; the server socket is closed once its one client is accepted.
		ServerSocket server = new ServerSocket(0);
		SocketChannel channel = SocketChannel.open(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
		peer = server.accept();
		server.close();
		// The channel must be non-blocking before register, or the Selector refuses it.
		channel.configureBlocking(false);
		Selector selector = Selector.open();
		channel.register(selector, SelectionKey.OP_READ);
		reader = new MiopReadThread(new ChatListener() {
			@Override
			public void onNotify(int notifyCode, ChatMessage message) {
				notes.add(new Object[] { notifyCode, message });
			}
		});
		reader.start2(channel, selector, "u1", "room-1", "123", "s1gn", "1");
		fromClient = new DataInputStream(peer.getInputStream());
		// The auth is the first frame with a body, so it is what connect returns.
		return nextFrame(2);
	}

	/** The body of the client's next frame with this opcode; pings (no body) are passed over. */
	private String nextFrame(int opcode) throws Exception {
		while (true) {
			// Every client frame must begin with a short 6.
			assertEquals(6, fromClient.readShort());
			short op = fromClient.readShort();
			// A ping has no length field, so the loop goes straight on to the next header.
			if (op == 0) {
				continue;
			}
			byte[] body = new byte[fromClient.readShort()];
			fromClient.readFully(body);
			assertEquals(opcode, op);
			return new String(body, "UTF-8");
		}
	}

	/**
	 * Long message id, int app id, int body length, then the UTF-8 JSON; e.g. a 20-byte JSON gives
	 * 8 + 4 + 4 + 20 = 36 bytes.
	 */
	private static byte[] block(long id, int appId, String json) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		byte[] body = json.getBytes("UTF-8");
		out.writeLong(id);
		out.writeInt(appId);
		out.writeInt(body.length);
		out.write(body);
		return buf.toByteArray();
	}

	/**
	 * Shorts 6 and 3, the ack id after its short length (writeBytes keeps each char's low byte, so
	 * ids must be ASCII), then an int total of the block sizes and the blocks themselves.
	 */
	private static byte[] chatFrame(String ackId, byte[]... blocks) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		int size = 0;
		for (byte[] b : blocks) {
			size += b.length;
		}
		out.writeShort(6);
		out.writeShort(3);
		out.writeShort(ackId.length());
		out.writeBytes(ackId);
		out.writeInt(size);
		for (byte[] b : blocks) {
			out.write(b);
		}
		return buf.toByteArray();
	}

	/**
	 * Types 1 and 206 are delivered and type 5 is dropped, as the tests below show; from carries
	 * the nick and gift that are checked.
	 */
	private static String line(int type, String content) {
		return "{\"type\":" + type + ",\"roomid\":\"room-1\",\"content\":\"" + content + "\",\"from\":{\"rid\":\"u2\",\"nickName\":\"n2\",\"qid\":\"u2\",\"gift\":\"g\"}}";
	}

	private ChatMessage nextMessage() throws Exception {
		// After five seconds with nothing queued, the null note fails here; code 3 is a message
		// notify.
		Object[] note = notes.poll(5, TimeUnit.SECONDS);
		assertEquals(3, note[0]);
		return (ChatMessage) note[1];
	}

	@After
	public void close() throws Exception {
		if (reader != null) {
			reader.stop();
		}
		if (peer != null) {
			peer.close();
		}
	}

	@Test
	public void theClientAuthenticatesFirstThenPingsEvery300ms() throws Exception {
		// The auth body joins u:user@room, ts, sign and authtype with newlines.
		assertEquals("u:u1@room-1\nts:123\nsign:s1gn\nauthtype:1", connect());
		long start = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			assertEquals(6, fromClient.readShort());
			assertEquals(0, fromClient.readShort());
		}
		// The start is taken after the auth, so the 450 to 2000 ms window allows for when the
		// first ping went.
		long took = System.currentTimeMillis() - start;
		// the first ping goes at once, the next two 300 ms apart
		assertTrue(took >= 450 && took < 2000);
	}

	@Test
	public void aFrameSplitAcrossReadsGivesEachBlockInOrderAndIsAcked() throws Exception {
		connect();
		byte[] frame = chatFrame("ack:41", block(7, 1, line(1, "first")), block(8, 1, line(206, "second")));
		OutputStream out = peer.getOutputStream();
		// the header and half the first block, then the rest
		out.write(frame, 0, 20);
		out.flush();
		Thread.sleep(100);
		// Of the first 20 bytes, 16 are the header (2 + 2 + 2 + the 6-byte ack id + the 4-byte
		// size) and only 4 start the first block, so no message may come out yet.
		assertNull(notes.poll());
		out.write(frame, 20, frame.length - 20);
		out.flush();

		ChatMessage first = nextMessage();
		assertEquals(7, first.messageId);
		assertEquals("first", first.content);
		assertEquals("n2", first.fromInfo.nickName);
		ChatMessage second = nextMessage();
		assertEquals(8, second.messageId);
		assertEquals("g", second.giftInfo.gift);
		// The ack with the frame's ack id follows both messages.
		assertEquals("ack:41", nextFrame(4));
	}

	@Test
	public void twoFramesInOneReadAreBothHandledAndOtherMessageTypesAreDropped() throws Exception {
		connect();
		ByteArrayOutputStream both = new ByteArrayOutputStream();
		// The type-5 block gives no notify, but its frame is still acked.
		both.write(chatFrame("ack:1", block(1, 1, line(5, "system"))));
		both.write(chatFrame("ack:2", block(2, 1, line(1, "hello"))));
		peer.getOutputStream().write(both.toByteArray());

		assertEquals("hello", nextMessage().content);
		assertEquals("ack:1", nextFrame(4));
		assertEquals("ack:2", nextFrame(4));
		// Nothing beyond the one message was queued.
		assertNull(notes.poll());
	}

	@Test
	public void thePeerClosingTellsTheListenerTheConnectionClosed() throws Exception {
		connect();
		peer.close();
		Object[] note = notes.poll(5, TimeUnit.SECONDS);
		// Code 2 tells the listener the connection closed.
		assertEquals(2, note[0]);
	}
}
