// Part of the server stand-in: the app store's update check and package files (for the updater stand-in), and the game-union plugin's params path.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SupportRoutes {
	private static class Release {
		final int versionCode;
		final byte[] apk;

		Release(int versionCode, byte[] apk) {
			this.versionCode = versionCode;
			this.apk = apk;
		}
	}

	/** The store's newest release of each package; a null apk is a release whose file is gone. */
	private static final Map<String, Release> releases = new HashMap<String, Release>();

	public static synchronized void publish(String pkg, int versionCode, byte[] apk) {
		releases.put(pkg, new Release(versionCode, apk));
	}

	/** The release that -Dstandin.release="versionCode:packageSize" sets for any package; null: no update. */
	private static Release configured;

	private static synchronized Release release(String pkg) {
		return releases.containsKey(pkg) ? releases.get(pkg) : configured;
	}

	static void install(final String base) {
		System.setProperty("server.support", base);
		String[] setting = System.getProperty("standin.release", "").split(":");
		if (setting.length == 2) {
			configured = new Release(Integer.parseInt(setting[0]), new byte[Integer.parseInt(setting[1])]);
		}
		LocalServer.route("/appstore/update", request -> {
			String pkg = request.param("pname");
			int vc = Integer.parseInt(request.param("vc"));
			Release r = release(pkg);
			JSONObject json = new JSONObject();
			json.put("errno", 0);
			if (r != null && r.versionCode > vc) {
				json.put("vc", r.versionCode);
				json.put("url", base + "/appstore/apk/" + pkg + "-" + r.versionCode + ".apk");
			} else {
				json.put("vc", vc);
			}
			return LocalServer.Reply.json(json);
		});
		LocalServer.route("/appstore/apk/", request -> {
			String name = request.path.substring("/appstore/apk/".length());
			int dash = name.lastIndexOf('-');
			Release r = dash < 0 ? null : release(name.substring(0, dash));
			if (r == null || r.apk == null || !name.equals(name.substring(0, dash) + "-" + r.versionCode + ".apk")) {
				return LocalServer.Reply.status(404);
			}
			return new LocalServer.Reply(200, "application/vnd.android.package-archive", r.apk);
		});
		LocalServer.route("/6/tui/diaoyongqi", request -> {
			JSONObject json = new JSONObject();
			String furl = request.param("furl");
			if (furl == null || furl.length() == 0) {
				json.put("errno", 1);
				json.put("errmsg", "furl missing");
				return LocalServer.Reply.json(json);
			}
			JSONArray list = new JSONArray();
			int q = furl.indexOf('?');
			for (String pair : q < 0 ? new String[0] : furl.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				JSONObject item = new JSONObject();
				item.put("name", URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"));
				item.put("value", eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				list.put(item);
			}
			json.put("errno", 0);
			json.put("content", new JSONObject().put("data", new JSONObject().put("list", list)));
			return LocalServer.Reply.json(json);
		});
	}
}
