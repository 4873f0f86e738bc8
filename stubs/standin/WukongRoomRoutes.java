// Part of the server stand-in: the live room of the live-video server (live info and stream
// addresses, the chat info that points at the chat socket stand-in, chat lines, the gift list, and
// each user's peaches and bananas, lowered by the gifts sent).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WukongRoomRoutes {
	/** Gifts: id, name, peach price, banana price ("" for a gift paid in peaches). */
	static final String[][] GIFTS = {
			{ "1", "鲜花", "10", "" }, { "2", "掌声", "20", "" }, { "3", "蛋糕", "50", "" },
			{ "4", "香蕉", "0", "1" }, { "5", "跑车", "0", "100" }, { "6", "游艇", "0", "500" },
			{ "7", "火箭", "0", "1000" }, { "8", "城堡", "0", "2000" }, { "9", "飞船", "0", "5000" } };
	/** Peaches a user has before any gift; bananas come only from recharging. */
	static final int START_PEACHES = 100;

	/** Each user's peaches and bananas, by user id. */
	private static final Map<String, int[]> balances = new HashMap<String, int[]>();
	private static final Pattern ROOM = Pattern.compile("room-(.+)-(\\d+)");

	static void install(String base) {
		final String chat = ChatServer.start();
		LocalServer.route("/room/live/info", request -> {
			JSONObject room = room(request.param("roomid"));
			if (room == null) {
				return WukongRoutes.error(1001, "no such room");
			}
			JSONObject info = new JSONObject();
			info.put("hostinfo", new JSONObject().put("qid", room.get("qid")).put("name", room.get("nickname"))
					.put("avatar", room.get("avatar")).put("bamboos", "0"));
			info.put("videoinfo", stream(base, room).put("status", "2").put("room_key", room.get("room_key")));
			info.put("roominfo", new JSONObject().put("id", room.get("roomid")).put("name", room.get("title"))
					.put("person_num", room.get("person_num")));
			info.put("userinfo", new JSONObject().put("is_followed", WukongRoutes.isFollowed(room.getString("qid")) ? "1" : "0"));
			return WukongRoutes.ok(new JSONObject().put("info", info));
		});
		LocalServer.route("/room/live/streams", request -> {
			JSONObject room = room(request.param("roomid"));
			return room == null ? WukongRoutes.error(1001, "no such room") : WukongRoutes.ok(stream(base, room));
		});
		LocalServer.route("/chatroom/getinfo", request -> {
			String rid = request.param("rid");
			String roomId = request.param("roomid");
			if (rid == null || rid.length() == 0 || room(roomId) == null) {
				return WukongRoutes.error(1001, "no such room");
			}
			String ts = String.valueOf(System.currentTimeMillis());
			ChatServer.issue(rid, ts);
			JSONObject data = new JSONObject();
			data.put("chat_addr_list", new JSONArray().put(chat));
			data.put("rid", rid);
			data.put("appid", roomId);
			data.put("ts", ts);
			data.put("sign", UUID.randomUUID().toString());
			data.put("authType", "1");
			return WukongRoutes.ok(data);
		});
		LocalServer.route("/chat/msg/send", request -> {
			AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
			String roomId = request.param("roomid");
			String content = request.param("content");
			if (user == null) {
				return WukongRoutes.error(4010, "not signed in");
			}
			if (roomId == null || content == null || content.length() == 0) {
				return WukongRoutes.error(1001, "no room or no content");
			}
			JSONObject from = new JSONObject().put("rid", user.id).put("nickName", user.name).put("userName", user.name);
			ChatServer.send(roomId, message(1, roomId, content, from).toString());
			return WukongRoutes.ok(new JSONObject());
		});
		LocalServer.route("/pay/Charge/list", request -> {
			JSONArray gifts = new JSONArray();
			for (String[] g : GIFTS) {
				gifts.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("peach", Integer.parseInt(g[2])).put("banana", g[3]));
			}
			return WukongRoutes.ok(gifts);
		});
		LocalServer.route("/user/profile/getpeach", request -> {
			AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
			if (user == null) {
				return WukongRoutes.error(4010, "not signed in");
			}
			int[] balance = balance(user.id);
			// the bananas go under the key the client reads them from
			return WukongRoutes.ok(new JSONObject().put("peach", balance[0]).put("", String.valueOf(balance[1])));
		});
		// a banana gift: "type" is the gift, "" the host it goes to
		LocalServer.route("/pay/Charge/send", request -> {
			String[] gift = null;
			for (String[] g : GIFTS) {
				if (g[0].equals(request.param("type")) && g[3].length() > 0) {
					gift = g;
				}
			}
			if (gift == null) {
				return WukongRoutes.error(1002, "no such gift");
			}
			return send(request, 1, Integer.parseInt(gift[3]), gift[1]);
		});
		// peaches: "num" of them to the host ""
		LocalServer.route("/gift/send/beach", request -> {
			int num;
			try {
				num = Integer.parseInt(request.param("num"));
			} catch (Exception e) {
				num = 0;
			}
			if (num <= 0) {
				return WukongRoutes.error(1002, "no peaches");
			}
			return send(request, 0, num, num + "个桃子");
		});
	}

	/** Takes the price from the sender's balance of that kind (0 peaches, 1 bananas) and tells the room. */
	private static LocalServer.Reply send(LocalServer.Request request, int kind, int price, String giftName) throws Exception {
		if (!"POST".equals(request.method)) {
			return WukongRoutes.error(1001, "post only");
		}
		AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
		String roomId = request.param("roomid");
		if (user == null) {
			return WukongRoutes.error(4010, "not signed in");
		}
		if (room(roomId) == null || request.param("") == null || request.param("").length() == 0) {
			return WukongRoutes.error(1001, "no such room or host");
		}
		synchronized (balances) {
			int[] balance = balance(user.id);
			if (balance[kind] < price) {
				return WukongRoutes.error(1003, "balance too low");
			}
			balance[kind] -= price;
		}
		JSONObject from = new JSONObject().put("qid", user.id).put("nickname", user.name).put("gift", giftName)
				.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		ChatServer.send(roomId, message(206, roomId, giftName, from).toString());
		return WukongRoutes.ok(new JSONObject());
	}

	private static int[] balance(String userId) {
		synchronized (balances) {
			int[] balance = balances.get(userId);
			if (balance == null) {
				balance = new int[] { START_PEACHES, 0 };
				balances.put(userId, balance);
			}
			return balance;
		}
	}

	private static JSONObject message(int type, String roomId, String content, JSONObject from) throws Exception {
		return new JSONObject().put("type", type).put("roomid", roomId).put("content", content)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("from", from);
	}

	/** The room of the live server's lists that the id names, or null. */
	private static JSONObject room(String roomId) throws Exception {
		Matcher m = roomId == null ? null : ROOM.matcher(roomId);
		return m == null || !m.matches() ? null : WukongRoutes.room(m.group(1), Integer.parseInt(m.group(2)));
	}

	private static JSONObject stream(String base, JSONObject room) throws Exception {
		String url = base + "/live/" + room.getString("roomid");
		return new JSONObject().put("stream_url", url).put("stream_url_flv", url + ".flv").put("stream_url_hls", url + ".m3u8")
				.put("direction", "transverse");
	}
}
