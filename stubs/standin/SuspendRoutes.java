// Part of the server stand-in: the float window's servers (float config, menu, red-packet schedule
// and grabbing in the signed, encrypted form, the live notice and its image).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SuspendRoutes {
	/** Each user's red packet: due four minutes before the user first asked for the schedule. */
	private static final Map<String, Long> packets = new ConcurrentHashMap<String, Long>();
	private static final Set<String> grabbed = ConcurrentHashMap.newKeySet();

	static void install(final String base) {
		System.setProperty("server.suspend", base);
		LocalServer.route("/10/float/config", request -> {
			JSONObject data = new JSONObject().put("float_switch", 1).put("remind_count", 1);
			return LocalServer.Reply.json(new JSONObject().put("errno", 0).put("data", data.toString()));
		});
		LocalServer.route("/10/float/menu", request -> {
			String pkg = request.param("pkg");
			JSONArray items = new JSONArray();
			items.put(new JSONObject().put("function_code", "float_live").put("title", "Live").put("package_name", pkg));
			items.put(new JSONObject().put("function_code", "float_forum").put("title", "Forum").put("package_name", pkg)
					.put("component_package", "com.example.forum").put("activity_name", "com.example.forum.ForumActivity")
					.put("params", new JSONObject().put("game", pkg).toString()));
			return LocalServer.Reply.json(new JSONObject().put("errno", 0).put("data", items));
		});
		LocalServer.route("/10/popup/cominghongbao", request -> signed(request, (params, user) -> {
			JSONArray result = new JSONArray();
			long now = System.currentTimeMillis();
			long due = packets.computeIfAbsent(user.id, id -> now - 4 * 60 * 1000L);
			String id = "hb-" + user.id + "-" + due;
			if (!grabbed.contains(id)) {
				result.put(new JSONObject().put("id", id).put("stime", format(due)).put("msg", "Red packet for " + user.name)
						.put("paramstr", id));
			}
			int day = (int) (now / (24 * 3600 * 1000L));
			JSONArray notice = new JSONArray().put(new JSONObject().put("id", day)
					.put("img", base + "/10/popup/noticeimg?id=" + day)
					.put("stime", format(now - 60 * 1000L)).put("etime", format(now + 3600 * 1000L)));
			return new JSONObject().put("errno", 0).put("data", new JSONObject().put("result", result).put("notice", notice));
		}));
		LocalServer.route("/10/popup/fetchhongbao", request -> signed(request, (params, user) -> {
			String id = params.get("paramstr");
			Long due = packets.get(user.id);
			JSONObject data = new JSONObject();
			if (due != null && id.equals("hb-" + user.id + "-" + due) && grabbed.add(id)) {
				data.put("type", "1").put("custom_name", "Coins").put("value", String.valueOf(100 + Math.floorMod(due / 1000, 900)));
			} else {
				data.put("type", "-1");
			}
			return new JSONObject().put("errno", 0).put("data", data);
		}));
		LocalServer.route("/10/popup/noticeimg", request -> new LocalServer.Reply(200, "image/png", AccountsRoutes.png(8, 8)));
	}

	interface Handler {
		JSONObject answer(Map<String, String> params, AccessTokens.User user) throws Exception;
	}

	/**
	 * A signed request: "data" holds the secure params AES-encrypted with the request's key (the
	 * X-Sign-Key header), "sign" the MD5 of them and the key. The answer goes back encrypted with
	 * the key; an unknown token answers errno 4001, a bad sign errno -1.
	 */
	private static LocalServer.Reply signed(LocalServer.Request request, Handler handler) throws Exception {
		String key = request.headers.get("x-sign-key");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		String plain = new String(cipher.doFinal(Base64.getDecoder().decode(request.param("data"))), "UTF-8");
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : plain.split("&")) {
			int eq = pair.indexOf('=');
			params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		JSONObject answer;
		AccessTokens.User user = AccessTokens.lookup(params.get("access_token"));
		if (!md5(plain + key).equals(request.param("sign"))) {
			answer = new JSONObject().put("errno", -1);
		} else if (user == null) {
			answer = new JSONObject().put("errno", 4001);
		} else {
			answer = handler.answer(params, user);
		}
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		byte[] body = Base64.getEncoder().encode(cipher.doFinal(answer.toString().getBytes("UTF-8")));
		return new LocalServer.Reply(200, "text/plain", body);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
