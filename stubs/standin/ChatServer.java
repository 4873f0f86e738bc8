// Stand-in for the live-video chat server (outside server that can't be had): a TCP server on
// 127.0.0.1 speaking the chat socket framing, version 6: auth (2), ping (0), chat lines pushed with
// an ack id (3), and the client's ack (4). A connection joins the room named in its auth; each line
// sent to a room goes to every connection of it.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {
	static final short VERSION = 6;
	static final short PING = 0;
	static final short AUTH = 2;
	static final short CHAT = 3;

	private static ServerSocket server;
	private static final List<Connection> connections = new ArrayList<Connection>();
	/** The ts the chat info gave each user, which the user's auth must bring back. */
	private static final Map<String, String> issued = new ConcurrentHashMap<String, String>();
	private static final AtomicLong nextId = new AtomicLong(1);

	/** Starts the server once; returns its "host:port". */
	static synchronized String start() {
		if (server == null) {
			try {
				server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							new Connection(server.accept()).start();
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "chat-server");
			accept.setDaemon(true);
			accept.start();
		}
		return "127.0.0.1:" + server.getLocalPort();
	}

	static void issue(String rid, String ts) {
		issued.put(rid, ts);
	}

	/** Sends one line to every connection of the room. */
	static void send(String roomId, String json) {
		List<Connection> room = new ArrayList<Connection>();
		synchronized (connections) {
			for (Connection c : connections) {
				if (roomId.equals(c.roomId)) {
					room.add(c);
				}
			}
		}
		for (Connection c : room) {
			c.push(roomId, json);
		}
	}

	/** Drops every connection of the user, as a server going away does. */
	public static void disconnect(String rid) {
		List<Connection> gone = new ArrayList<Connection>();
		synchronized (connections) {
			for (Connection c : connections) {
				if (rid.equals(c.rid)) {
					gone.add(c);
				}
			}
		}
		for (Connection c : gone) {
			c.close();
		}
	}

	static class Connection extends Thread {
		final Socket socket;
		final DataOutputStream out;
		String rid;
		String roomId;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					short version = in.readShort();
					short opcode = in.readShort();
					if (version != VERSION) {
						break;
					}
					if (opcode == PING) {
						continue;
					}
					byte[] body = new byte[in.readShort()];
					in.readFully(body);
					String text = new String(body, StandardCharsets.UTF_8);
					if (opcode == AUTH) {
						if (!auth(text)) {
							break;
						}
					}
					// anything else is an ack (4) of a line the client got; nothing is sent again here
				}
			} catch (IOException e) {
				// the client went away
			}
			close();
		}

		/** "u:rid@room\nts:..\nsign:..\nauthtype:.."; the ts must be the one the chat info gave. */
		private boolean auth(String text) {
			String user = null;
			String ts = null;
			String sign = null;
			for (String line : text.split("\n")) {
				if (line.startsWith("u:")) {
					user = line.substring(2);
				} else if (line.startsWith("ts:")) {
					ts = line.substring(3);
				} else if (line.startsWith("sign:")) {
					sign = line.substring(5);
				}
			}
			if (user == null || user.indexOf('@') < 0 || ts == null || sign == null || sign.length() == 0) {
				return false;
			}
			String who = user.substring(0, user.indexOf('@'));
			if (!ts.equals(issued.get(who))) {
				return false;
			}
			rid = who;
			roomId = user.substring(user.indexOf('@') + 1);
			synchronized (connections) {
				connections.add(this);
			}
			return true;
		}

		/** Frame: version, 3, ack id, then one block [long id][int appid][int length][JSON]. */
		void push(String room, String json) {
			long id = nextId.getAndIncrement();
			byte[] ack = ("ack:" + id).getBytes(StandardCharsets.UTF_8);
			byte[] message = json.getBytes(StandardCharsets.UTF_8);
			int appId;
			try {
				appId = Integer.parseInt(room);
			} catch (NumberFormatException e) {
				appId = 0;
			}
			try {
				synchronized (out) {
					out.writeShort(VERSION);
					out.writeShort(CHAT);
					out.writeShort(ack.length);
					out.write(ack);
					out.writeInt(16 + message.length);
					out.writeLong(id);
					out.writeInt(appId);
					out.writeInt(message.length);
					out.write(message);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			synchronized (connections) {
				connections.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
