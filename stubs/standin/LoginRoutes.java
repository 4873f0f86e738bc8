// Part of the server stand-in: the login plugin's qt server (the account token of a signed-in account
// for the user's qt) and its access-token server (a qt for the app's access token, which the
// game's /user/me then answers).
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes {
	/** Each qt issued, and the account it stands for. */
	private static final Map<String, AccountStore.Account> qts = new ConcurrentHashMap<String, AccountStore.Account>();

	static void install(String base) {
		System.setProperty("server.login", base);
		LocalServer.route("/user/qt", request -> {
			AccountStore.Account account = AccountStore.byAccessToken(request.param("access_token"));
			JSONObject json = new JSONObject();
			if (account == null || !account.uid.equals(request.param("tuid"))) {
				return LocalServer.Reply.json(json.put("errno", 4010201).put("errmsg", "invalid token"));
			}
			// the Q and T cookies of the signed-in user, in the form AuthUtils reads
			String qt = "Q=" + UUID.randomUUID().toString().replace("-", "") + "; T="
					+ UUID.randomUUID().toString().replace("-", "");
			qts.put(qt, account);
			return LocalServer.Reply.json(json.put("errno", 0).put("errmsg", "")
					.put("data", new JSONObject().put("qt", qt)));
		});
		LocalServer.route("/oauth/access_token", request -> {
			AccountStore.Account account = qts.get(String.valueOf(request.param("qt")));
			JSONObject content = new JSONObject();
			if (account == null || !account.uid.equals(request.param("qid"))) {
				content.put("errno", 4010202).put("server_code", "invalid_qt");
			} else {
				content.put("access_token", AccountStore.issueAccessToken(account));
			}
			return LocalServer.Reply.json(new JSONObject().put("content", content));
		});
	}
}
