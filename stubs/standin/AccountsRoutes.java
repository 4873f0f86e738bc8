// Part of the server stand-in: the sign-in server of the accounts SDK. Requests and answers are
// gzip-compressed JSON; each answer is {"errno":0,"data":...} computed from the request against
// AccountStore. Errno: 1001 unknown method, 1002 wrong password, 1003 no such account, 1005 ticket
// invalid, 1006 token invalid, 1008 already registered, 1009 wrong SMS code, 1010 wrong captcha,
// 1013 SIM not activated.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsRoutes {
	/** The stat reports received, one entry per upload. */
	public static final List<String> statReports = new CopyOnWriteArrayList<String>();
	/** SIMs whose activation SMS reached the server: sim id or IMSI, and the phone it came from. */
	public static final Map<String, String> activations = new ConcurrentHashMap<String, String>();

	static void install(final String base) {
		System.setProperty("server.accounts", base);
		// the accounts the server holds from the start: -Dstandin.accounts="name:password;..."
		for (String entry : System.getProperty("standin.accounts", "").split(";")) {
			String[] pair = entry.split(":");
			if (pair.length == 2) {
				AccountStore.register(pair[0], md5(pair[1]), pair[0]);
			}
		}
		LocalServer.route("/uac/api/account/", request -> {
			JSONObject in = new JSONObject(new String(ungzip(request.body), "UTF-8"));
			String method = request.path.substring(request.path.lastIndexOf('/') + 1);
			if (method.equals("captcha")) {
				// The PNG drawn here is one solid colour at the asked width and height and holds
				// none of the captcha text, unlike a real captcha image, which shows that text;
				// the text is only kept in AccountStore, where a caller reads it back to answer
				// the captcha.
				AccountStore.newCaptcha(in.optString("captchakey"), Integer.parseInt(in.optString("length", "4")));
				return new LocalServer.Reply(200, "image/png", gzip(png(Integer.parseInt(in.optString("width", "80")),
						Integer.parseInt(in.optString("height", "30")))));
			}
			return answer(account(method, in, base));
		});
		LocalServer.route("/uac/api/user/get_basic_user_info", request -> {
			JSONObject in = new JSONObject(new String(ungzip(request.body), "UTF-8"));
			AccountStore.Account account = AccountStore.byAccessToken(in.optString("access_token"));
			if (account == null || !account.uid.equals(in.optString("openid"))) {
				return answer(1006);
			}
			return answer(userInfo(account, base));
		});
		LocalServer.route("/uac/m/statreport/", request -> {
			statReports.add(new String(ungzip(request.body), "UTF-8"));
			return answer(0);
		});
		LocalServer.route("/uac/avatar/", request -> new LocalServer.Reply(200, "image/png", png(8, 8)));
	}

	/** An int answer is an errno; anything else is the data of a success. */
	private static Object account(String method, JSONObject in, String base) throws Exception {
		AccountStore.Account account = AccountStore.byUid(in.optString("uid"));
		AccountStore.Account ticketOwner = AccountStore.checkTicket(in.optString("uid"), in.optString("tkt"));
		String phone = in.optString("phone");
		JSONObject data = new JSONObject();
		switch (method) {
		case "login":
			account = AccountStore.find(in.optString("account"));
			if (account == null) {
				return 1003;
			}
			if (!AccountStore.checkPassword(account, in.optString("pwd"))) {
				return 1002;
			}
			String ticket = AccountStore.issueTicket(account);
			AccountStore.devices(account).add(new String[] { ticket, in.optString("devid") });
			return data.put("uid", account.uid).put("rtkt", ticket);
		case "checkauthorized":
			return account == null ? 1003 : data;
		case "checkpwd":
			return account == null ? 1003 : AccountStore.checkPassword(account, in.optString("pwd")) ? data : 1002;
		case "checktoken":
			account = AccountStore.byAccessToken(in.optString("access_token"));
			return account != null && account.uid.equals(in.optString("openid")) ? data : 1006;
		case "appinfo":
			return data.put("appid", in.optString("appid")).put("appname", in.optString("appid"));
		case "registercode":
		case "findpwdcode":
			if (!AccountStore.useCaptcha(in.optString("captchakey"), in.optString("captcha"))) {
				return 1010;
			}
			if (method.equals("registercode") && AccountStore.find(phone) != null) {
				return 1008;
			}
			if (method.equals("findpwdcode") && AccountStore.find(phone) == null) {
				return 1003;
			}
			AccountStore.sendSmsCode(phone);
			return data;
		case "register":
			if (!AccountStore.useSmsCode(phone, in.optString("code"))) {
				return 1009;
			}
			account = AccountStore.register(phone, in.optString("pwd"), in.optString("nickname"));
			return account == null ? 1008 : data.put("accountid", account.uid);
		case "setpwd":
			account = AccountStore.find(phone);
			if (account == null) {
				return 1003;
			}
			if (!AccountStore.useSmsCode(phone, in.optString("code"))) {
				return 1009;
			}
			AccountStore.setPassword(account, in.optString("pwd"));
			return data;
		case "smschannels":
			return data.put("smschannel", "1065502001; 1065502002");
		case "checkpresent":
			phone = activations.get(in.optString("imsi"));
			return phone == null ? 1013 : data.put("phone", phone);
		case "poll":
			phone = activations.get(in.optString("simid"));
			if (phone == null) {
				return 1013;
			}
			account = AccountStore.find(phone);
			if (account == null) {
				account = AccountStore.register(phone, "", phone);
			}
			return data.put("phone", phone).put("uid", account.uid).put("tkt", AccountStore.issueTicket(account));
		}
		// every other method needs a good ticket
		if (ticketOwner == null) {
			return 1005;
		}
		switch (method) {
		case "checktkt":
			return data;
		case "token":
			return data.put("openid", ticketOwner.uid).put("access_token", AccountStore.issueAccessToken(ticketOwner))
					.put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
					.put("expires_in", String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
		case "authcode":
			return data.put("code", UUID.randomUUID().toString().replace("-", ""));
		case "qihootoken":
			return data.put("rtnmsg", "ok").put("tuid", ticketOwner.uid)
					.put("taccesstoken", AccountStore.issueAccessToken(ticketOwner))
					.put("tcookie", "T=" + ticketOwner.uid).put("qcookie", "Q=" + ticketOwner.uid);
		case "userinfo":
			return userInfo(ticketOwner, base);
		case "binddevice":
			JSONArray list = new JSONArray();
			for (String[] device : AccountStore.devices(ticketOwner)) {
				list.put(new JSONObject().put("sid", device[0]).put("devid", device[1]));
			}
			return list;
		case "updatedevid":
			for (String[] device : AccountStore.devices(ticketOwner)) {
				if (device[0].equals(in.optString("tkt"))) {
					device[1] = in.optString("newdevid");
				}
			}
			return data;
		}
		return 1001;
	}

	private static JSONObject userInfo(AccountStore.Account account, String base) throws Exception {
		return new JSONObject().put("uid", account.uid).put("username", account.name).put("nickname", account.nickname)
				.put("headimage", base + "/uac/avatar/" + account.uid + ".png");
	}

	private static LocalServer.Reply answer(Object result) throws Exception {
		JSONObject json = new JSONObject();
		json.put("errno", result instanceof Integer ? (Integer) result : 0);
		if (!(result instanceof Integer)) {
			json.put("data", result);
		}
		return new LocalServer.Reply(200, "application/json; charset=utf-8", gzip(json.toString().getBytes("UTF-8")));
	}

	/** A password as the client sends it: its MD5, in hex. */
	private static String md5(String password) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, 0x3366cc);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] gzip(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		gz.close();
		return out.toByteArray();
	}

	private static byte[] ungzip(byte[] data) throws Exception {
		return new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes();
	}
}
