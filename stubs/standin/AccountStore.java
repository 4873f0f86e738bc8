// Part of the server stand-in: the accounts that the sign-in stand-in registers, with their login
// tickets, SMS codes, captchas and bound devices. Access tokens are issued through
// AccessTokens, so every stand-in path that checks a token sees the same users.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountStore {
	public static class Account {
		public final String uid;
		public final String name;
		public final String nickname;
		volatile String pwd;
		volatile String ticket;
		/** bound devices: sid and devid of each */
		final List<String[]> devices = new ArrayList<String[]>();

		Account(String uid, String name, String pwd, String nickname) {
			this.uid = uid;
			this.name = name;
			this.pwd = pwd;
			this.nickname = nickname;
		}
	}

	private static final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> byUid = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static long nextUid = 10000;
	/** The SMS code and the captcha text issued last (what a user reads on the phone or off the image). */
	public static volatile String lastSmsCode, lastCaptcha;

	/** Registers an account; pwd is the password as the client sends it. Null if the name is taken. */
	public static synchronized Account register(String name, String pwd, String nickname) {
		if (byName.containsKey(name)) {
			return null;
		}
		Account account = new Account(String.valueOf(++nextUid), name, pwd, nickname);
		byName.put(name, account);
		byUid.put(account.uid, account);
		return account;
	}

	public static Account find(String name) {
		return name == null ? null : byName.get(name);
	}

	public static Account byUid(String uid) {
		return uid == null ? null : byUid.get(uid);
	}

	public static boolean checkPassword(Account account, String pwd) {
		return account != null && account.pwd.equals(pwd);
	}

	static void setPassword(Account account, String pwd) {
		account.pwd = pwd;
	}

	/** A new login ticket replaces the account's old one. */
	public static String issueTicket(Account account) {
		account.ticket = UUID.randomUUID().toString().replace("-", "");
		return account.ticket;
	}

	public static Account checkTicket(String uid, String ticket) {
		Account account = byUid(uid);
		return account != null && ticket != null && ticket.equals(account.ticket) ? account : null;
	}

	public static String issueAccessToken(Account account) {
		return AccessTokens.issue(account.uid, account.name);
	}

	public static Account byAccessToken(String token) {
		AccessTokens.User user = AccessTokens.lookup(token);
		return user == null ? null : byUid(user.id);
	}

	/** The SMS code last sent to phone (what the phone's owner would read). */
	public static String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	static String sendSmsCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		lastSmsCode = code;
		return code;
	}

	/** An SMS code is good once. */
	static boolean useSmsCode(String phone, String code) {
		return code != null && smsCodes.remove(phone, code);
	}

	/** The text of the captcha last drawn for key (what the user would read off the image). */
	public static String captcha(String key) {
		return captchas.get(key);
	}

	static String newCaptcha(String key, int length) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append((char) ('a' + random.nextInt(26)));
		}
		captchas.put(key, text.toString());
		lastCaptcha = text.toString();
		return text.toString();
	}

	/** A captcha is good once. */
	static boolean useCaptcha(String key, String text) {
		return text != null && key != null && captchas.remove(key, text);
	}

	/** The devices bound to the account: the ticket each signed in with, and its device id. */
	public static List<String[]> devices(Account account) {
		return account.devices;
	}
}
