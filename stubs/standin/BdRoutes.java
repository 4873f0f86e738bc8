// Part of the server stand-in: the open API that the game asks for the signed-in user.
package standin;

import org.json.JSONObject;

public class BdRoutes {
	static void install(String base) {
		System.setProperty("server.bd", base);
		LocalServer.route("/user/me", request -> {
			AccessTokens.User user = AccessTokens.lookup(request.param("access_token"));
			JSONObject json = new JSONObject();
			if (user == null) {
				json.put("error_code", "4010201");
				json.put("error", "invalid access token");
				return new LocalServer.Reply(401, "application/json", json.toString().getBytes("UTF-8"));
			}
			json.put("id", user.id);
			json.put("name", user.name);
			return LocalServer.Reply.json(json);
		});
	}
}
