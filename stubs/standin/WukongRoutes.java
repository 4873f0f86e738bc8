// Part of the server stand-in: the live-video server (cloud settings and their image pack, home banner and categories, channel room lists, host profiles with follow, unfollow and report).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class WukongRoutes {
	/** Categories: ename, cname, number of live rooms. */
	static final String[][] CATEGORIES = { { "hot", "热门", "23" }, { "moba", "竞技", "5" } };

	/** Hosts followed so far, by qid. */
	private static final Set<String> followed = new HashSet<String>();
	/** Rooms reported so far. */
	public static final Set<String> reported = new HashSet<String>();

	static void install(String base) {
		System.setProperty("server.wukong", base);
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
		// The image pack: a gift icon (a plain square) for each gift of the room stand-in.
		LocalServer.route("/img/pack.zip", request -> {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(buf);
			for (String[] g : WukongRoomRoutes.GIFTS) {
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
			return ok(new JSONObject().put("slides", slides));
		});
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
	static JSONObject room(String ename, int n) throws Exception {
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

	static LocalServer.Reply ok(Object data) throws Exception {
		JSONObject content = new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
		return LocalServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content));
	}

	static LocalServer.Reply error(int errno, String msg) throws Exception {
		JSONObject content = new JSONObject().put("errno", errno).put("errmsg", msg);
		return LocalServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content));
	}
}
