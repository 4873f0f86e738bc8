// Part of the server stand-in: the statistics report server (event uploads and the reporting
// configuration).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReportRoutes {
	/** Packets the server has kept, oldest first. */
	public static final List<JSONObject> received = new ArrayList<JSONObject>();
	/** The reporting configuration the server hands out (switches, sampling, flags, performance). */
	public static JSONObject config = new JSONObject();

	static void install(String base) {
		System.setProperty("server.report", base);
		LocalServer.route("/report/config", request -> {
			if (request.param("device") == null) {
				return LocalServer.Reply.status(400);
			}
			return LocalServer.Reply.json(config);
		});
		LocalServer.route("/report", request -> {
			JSONObject packet = new JSONObject(request.bodyText());
			JSONObject answer = new JSONObject();
			JSONArray data = packet.optJSONArray("data");
			if (packet.optString("device").length() == 0 || packet.optString("type").length() == 0 || data == null) {
				answer.put("errno", 1);
				answer.put("errmsg", "bad packet");
				return LocalServer.Reply.json(answer);
			}
			synchronized (received) {
				received.add(packet);
			}
			// the server's log: what it kept
			System.out.println("report server: kept " + data.length() + " " + packet.optString("type"));
			answer.put("errno", 0);
			answer.put("count", data.length());
			return LocalServer.Reply.json(answer);
		});
	}
}
