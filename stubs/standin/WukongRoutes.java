// Part of the server stand-in: the live-video server (cloud settings and their image pack, home banner (with its game-union page) and categories, channel room lists, host profiles with follow, unfollow and report; the live room: live info and stream addresses, the chat info that points at the chat socket stand-in, chat lines, the gift list, and each user's peaches and bananas, lowered by the gifts sent).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class WukongRoutes {
	/** Categories: ename, cname, number of live rooms. */
	private static final String[][] CATEGORIES = { { "hot", "热门", "23" }, { "moba", "竞技", "5" } };

	/** Hosts followed so far, by qid. */
	private static final Set<String> followed = new HashSet<String>();
	/** Rooms reported so far. */
	public static final Set<String> reported = new HashSet<String>();

	/** Gifts: id, name, peach price, banana price ("" for a gift paid in peaches). */
	private static final String[][] GIFTS = {
			{ "1", "鲜花", "10", "" }, { "2", "掌声", "20", "" }, { "3", "蛋糕", "50", "" },
			{ "4", "香蕉", "0", "1" }, { "5", "跑车", "0", "100" }, { "6", "游艇", "0", "500" },
			{ "7", "火箭", "0", "1000" }, { "8", "城堡", "0", "2000" }, { "9", "飞船", "0", "5000" } };
	/** Peaches a user has before any gift; bananas come only from recharging. */
	private static final int START_PEACHES = 100;
	/** Bananas a new user starts with: -Dstandin.bananas (none by default). */
	private static int startBananas;

	/** Each user's peaches and bananas, by user id. */
	private static final Map<String, int[]> balances = new HashMap<String, int[]>();
	private static final Pattern ROOM = Pattern.compile("room-(.+)-(\\d+)");

	static void install(String base) {
		System.setProperty("server.wukong", base);
		startBananas = Integer.getInteger("standin.bananas", 0);
		LocalServer.route("/cloud/config/get", request -> {
			JSONObject data = new JSONObject();
			data.put("time", System.currentTimeMillis() / 1000);
			data.put("pull_base_url", base + "/live/");
			data.put("cate", "");
			JSONObject share = new JSONObject();
			for (int i = 1; i <= 3; i++) {
				data.put("s" + i, "1");
				share.put("s" + i, "下载客户端看更多直播");
				share.put("s" + i + "_url", base + "/download/live.apk");
				share.put("p" + i, "live.client.example");
			}
			data.put("share", share);
			data.put("img_zip", base + "/img/pack.zip");
			return ok(data);
		});
		// The image pack: a gift icon (a plain square) for each gift of the live room.
		LocalServer.route("/img/pack.zip", request -> {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(buf);
			for (String[] g : GIFTS) {
				BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
				zip.putNextEntry(new ZipEntry(String.format("gift/gift_%02d.png", Integer.parseInt(g[0]))));
				ImageIO.write(icon, "png", zip);
				zip.closeEntry();
			}
			zip.close();
			return new LocalServer.Reply(200, "application/zip", buf.toByteArray());
		});
		LocalServer.route("/index/slide/list", request -> {
			JSONArray slides = new JSONArray();
			for (int n = 1; n <= 2; n++) {
				JSONObject slide = room("hot", n);
				slide.put("type", "host");
				slide.put("name", "推荐直播" + n);
				slides.put(slide);
			}
			JSONObject web = new JSONObject();
			web.put("type", "web");
			web.put("title", "直播活动");
			web.put("url", base + "/web/event");
			slides.put(web);
			// a game-union page: the SDK hands it to the plugin (2088)
			slides.put(new JSONObject().put("type", "web").put("title", "游戏礼包").put("url", base + "/web/union?from=dtchajian&pname=#"));
			return ok(new JSONObject().put("slides", slides));
		});
		LocalServer.route("/web/union", request -> new LocalServer.Reply(200, "text/html; charset=utf-8",
				("<html><body>游戏礼包 " + request.param("pname") + "</body></html>").getBytes("UTF-8")));
		LocalServer.route("/index/category/list", request -> {
			JSONArray data = new JSONArray();
			for (String[] c : CATEGORIES) {
				JSONObject item = new JSONObject();
				item.put("type", type(c).put("max_live_num", 4));
				JSONArray items = new JSONArray();
				for (int n = 1; n <= Math.min(4, Integer.parseInt(c[2])); n++) {
					items.put(room(c[0], n));
				}
				item.put("items", items);
				data.put(item);
			}
			return ok(data);
		});
		LocalServer.route("/video/list/", request -> {
			String ename = request.path.endsWith("/hot") ? "hot" : request.param("ename");
			String[] c = null;
			for (String[] k : CATEGORIES) {
				if (k[0].equals(ename)) {
					c = k;
				}
			}
			if (c == null) {
				return error(404, "no such category");
			}
			int page = Integer.parseInt(request.param("page"));
			int size = Integer.parseInt(request.param("size"));
			int total = Integer.parseInt(c[2]);
			JSONArray items = new JSONArray();
			for (int n = (page - 1) * size + 1; n <= Math.min(total, page * size); n++) {
				items.put(room(c[0], n));
			}
			JSONObject data = new JSONObject();
			data.put("type", type(c));
			data.put("has_more", page * size < total ? "1" : "0");
			data.put("items", items);
			return ok(data);
		});
		LocalServer.route("/user/profile/info", request -> {
			String qid = request.param("qid");
			if (qid == null || !qid.matches("[a-z]+-\\d+")) {
				return error(2001, "no such user");
			}
			int n = Integer.parseInt(qid.substring(qid.indexOf('-') + 1));
			JSONObject data = new JSONObject();
			data.put("qid", qid);
			data.put("sex", n % 2 == 0 ? "0" : "1");
			data.put("nickname", "主播" + qid);
			data.put("avatar", "");
			data.put("default_avatar", 1);
			data.put("is_followed", isFollowed(qid) ? 1 : 0);
			data.put("hostinfo", new JSONObject().put("fans", String.valueOf(n * 12345)).put("notice", "每晚八点开播 " + qid));
			data.put("roominfo", new JSONObject().put("id", "room-" + qid));
			return ok(data);
		});
		LocalServer.route("/user/follow/add", request -> follow(request.param("qid"), true));
		LocalServer.route("/user/follow/cancel", request -> follow(request.param("qid"), false));
		LocalServer.route("/room/report/add", request -> {
			String room = request.param("roomid");
			if (!"POST".equals(request.method) || room == null || room.length() == 0) {
				return error(1001, "no room");
			}
			synchronized (reported) {
				reported.add(room);
			}
			return ok(new JSONObject());
		});
		final String chat = ChatServer.start();
		LocalServer.route("/room/live/info", request -> {
			JSONObject room = room(request.param("roomid"));
			if (room == null) {
				return error(1001, "no such room");
			}
			JSONObject info = new JSONObject();
			info.put("hostinfo", new JSONObject().put("qid", room.get("qid")).put("name", room.get("nickname"))
					.put("avatar", room.get("avatar")).put("bamboos", "0"));
			info.put("videoinfo", stream(base, room).put("status", "2").put("room_key", room.get("room_key")));
			info.put("roominfo", new JSONObject().put("id", room.get("roomid")).put("name", room.get("title"))
					.put("person_num", room.get("person_num")));
			info.put("userinfo", new JSONObject().put("is_followed", isFollowed(room.getString("qid")) ? "1" : "0"));
			return ok(new JSONObject().put("info", info));
		});
		LocalServer.route("/room/live/streams", request -> {
			JSONObject room = room(request.param("roomid"));
			return room == null ? error(1001, "no such room") : ok(stream(base, room));
		});
		LocalServer.route("/chatroom/getinfo", request -> {
			String rid = request.param("rid");
			String roomId = request.param("roomid");
			if (rid == null || rid.length() == 0 || room(roomId) == null) {
				return error(1001, "no such room");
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
			return ok(data);
		});
		LocalServer.route("/chat/msg/send", request -> {
			AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
			String roomId = request.param("roomid");
			String content = request.param("content");
			if (user == null) {
				return error(4010, "not signed in");
			}
			if (roomId == null || content == null || content.length() == 0) {
				return error(1001, "no room or no content");
			}
			JSONObject from = new JSONObject().put("rid", user.id).put("nickName", user.name).put("userName", user.name);
			ChatServer.send(roomId, message(1, roomId, content, from).toString());
			return ok(new JSONObject());
		});
		LocalServer.route("/pay/Charge/list", request -> {
			JSONArray gifts = new JSONArray();
			for (String[] g : GIFTS) {
				gifts.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("peach", Integer.parseInt(g[2])).put("banana", g[3]));
			}
			return ok(gifts);
		});
		LocalServer.route("/user/profile/getpeach", request -> {
			AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
			if (user == null) {
				return error(4010, "not signed in");
			}
			int[] balance = balance(user.id);
			// the bananas go under the key the client reads them from
			return ok(new JSONObject().put("peach", balance[0]).put("", String.valueOf(balance[1])));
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
				return error(1002, "no such gift");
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
				return error(1002, "no peaches");
			}
			return send(request, 0, num, num + "个桃子");
		});
	}

	public static synchronized boolean isFollowed(String qid) {
		return followed.contains(qid);
	}

	private static synchronized LocalServer.Reply follow(String qid, boolean on) throws Exception {
		if (qid == null || qid.length() == 0) {
			return error(1001, "no user");
		}
		if (on) {
			followed.add(qid);
		} else {
			followed.remove(qid);
		}
		return ok(new JSONObject());
	}

	private static JSONObject type(String[] c) throws Exception {
		return new JSONObject().put("ename", c[0]).put("cname", c[1]).put("small_img", "");
	}

	/** The n-th live room of a category; its host's qid is "<ename>-<n>". */
	private static JSONObject room(String ename, int n) throws Exception {
		JSONObject room = new JSONObject();
		room.put("roomid", "room-" + ename + "-" + n);
		room.put("title", ename + "房间" + n);
		room.put("nickname", "主播" + ename + "-" + n);
		room.put("qid", ename + "-" + n);
		room.put("person_num", String.valueOf(n * 100));
		room.put("status", 2);
		room.put("img", "");
		room.put("avatar", "");
		room.put("bigimg", "");
		room.put("room_key", "key-" + ename + "-" + n);
		return room;
	}

	private static LocalServer.Reply ok(Object data) throws Exception {
		JSONObject content = new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
		return LocalServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content));
	}

	private static LocalServer.Reply error(int errno, String msg) throws Exception {
		JSONObject content = new JSONObject().put("errno", errno).put("errmsg", msg);
		return LocalServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content));
	}

	/** Takes the price from the sender's balance of that kind (0 peaches, 1 bananas) and tells the room. */
	private static LocalServer.Reply send(LocalServer.Request request, int kind, int price, String giftName) throws Exception {
		if (!"POST".equals(request.method)) {
			return error(1001, "post only");
		}
		AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
		String roomId = request.param("roomid");
		if (user == null) {
			return error(4010, "not signed in");
		}
		if (room(roomId) == null || request.param("") == null || request.param("").length() == 0) {
			return error(1001, "no such room or host");
		}
		synchronized (balances) {
			int[] balance = balance(user.id);
			if (balance[kind] < price) {
				return error(1003, "balance too low");
			}
			balance[kind] -= price;
		}
		JSONObject from = new JSONObject().put("qid", user.id).put("nickname", user.name).put("gift", giftName)
				.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		ChatServer.send(roomId, message(206, roomId, giftName, from).toString());
		return ok(new JSONObject());
	}

	private static int[] balance(String userId) {
		synchronized (balances) {
			int[] balance = balances.get(userId);
			if (balance == null) {
				balance = new int[] { START_PEACHES, startBananas };
				balances.put(userId, balance);
			}
			return balance;
		}
	}

	private static JSONObject message(int type, String roomId, String content, JSONObject from) throws Exception {
		return new JSONObject().put("type", type).put("roomid", roomId).put("content", content)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("from", from);
	}

	/** The room of the lists above that the id names, or null. */
	private static JSONObject room(String roomId) throws Exception {
		Matcher m = roomId == null ? null : ROOM.matcher(roomId);
		return m == null || !m.matches() ? null : room(m.group(1), Integer.parseInt(m.group(2)));
	}

	private static JSONObject stream(String base, JSONObject room) throws Exception {
		String url = base + "/live/" + room.getString("roomid");
		return new JSONObject().put("stream_url", url).put("stream_url_flv", url + ".flv").put("stream_url_hls", url + ".m3u8")
				.put("direction", "transverse");
	}
}
