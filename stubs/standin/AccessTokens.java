// Part of the server stand-in: the access tokens that the stand-in's login issued, and the user
// each one stands for, shared by the paths that check a token.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccessTokens {
	public static class User {
		public final String id;
		public final String name;

		User(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private static final Map<String, User> tokens = new ConcurrentHashMap<String, User>();

	public static String issue(String userId, String name) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, new User(userId, name));
		return token;
	}

	public static User lookup(String token) {
		return token == null ? null : tokens.get(token);
	}
}
