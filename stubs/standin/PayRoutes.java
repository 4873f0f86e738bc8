// Part of the server stand-in: the live-video recharge server (options, orders, order status) and the
// pay plugin's server (/c/beg session, /c/pay order, /c/qr query), which opens each request with its
// RSA key and answers signed and encrypted with the request's session key. No order is ever paid here.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayRoutes {
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOoeWDzNReEZ+GoT0oIaA2ROanoEnkxRHEsJ4GsADsMxMcgP6E0V+pMuW9myBAVLdlV99JJlnGHqNQPNBuADaPpTnDJZXhzzZ6nHCvv2Ger2hYXOnQtJhTFH6dkGTU2zP6ZN3CSC1y2ujHuSKCpCgo6XEwUQxawAsu6W7L5whos/AgMBAAECgYAgliyt+dx6IoVDLpMkbL6AHbIQXcgy0y9e+nb0LcPgQ16sfBpXcHG6Pr+mI3MP0Zsc9zUtk1sa/eB3MPh+AbuAqCZmjHN+65ykJf+9PzqzZI88m1UMi7I+wkpy7kIaI0/S2oVpzv602EUM2YE3Jg82bccnbHNPmLMub9lDcl3uwQJBAPzyxrwF/VLpFMJrYTApHd0O4+N2xvT1CBvvdYPEyD3aSwUsHk9ZuNK+wwlnPOZpZfuwtOImVajeyv3evncfQA8CQQDs8Wm9DioXf4sCYakPBVOaXzHCPeZ2nFPtIwwZQ6Qe9baYNqqIV1mb7s4SYLSUGpqv/qb3mKgfD7cSzgig2dHRAkB/v/GFBpVhaVxVsLu+AhYWDi4kNFnZX2OAEFlOenUTYAthil2of8zrivKf7icAy5x5GE7SpL/AcP0eaH/TU9IbAkEAkABwePvgzQMw4rOj4YMlOk7cmOax6Cg+QYLpWXloh4BiBsRChDZCOai7CSRI2zIIDSpBI31dv/L3GrCpQcjf4QJBAIai3BaqhfxeuQtEpGtEf+X6BcjzbhkZMDXV6LOmCbeeMTAh0YjVsKeSbVz08BvnkrLQX6u4eDyQMFy6IaPZGr4=";
	/** Key prefix and random filler ahead of the wrapped session key in "encryptkey". */
	private static final int KEY_FILLER = 2 + 5;

	static class Order {
		final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		final String transId = "T" + System.nanoTime();
		final int cents;

		Order(int cents) {
			this.cents = cents;
		}
	}

	/** Orders by their pay-plugin transaction id. */
	static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** Pay-plugin users by their login token. */
	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	static void install(String base) {
		System.setProperty("server.pay", base);
		LocalServer.route("/pay/Charge/init", PayRoutes::options);
		LocalServer.route("/pay/Charge/order", PayRoutes::order);
		LocalServer.route("/pay/Charge/status", PayRoutes::status);
		LocalServer.route("/c/beg", request -> sealed(request, PayRoutes::begin));
		LocalServer.route("/c/pay", request -> sealed(request, PayRoutes::pay));
		LocalServer.route("/c/qr", request -> sealed(request, PayRoutes::query));
	}

	/** The recharge options on offer: amount in yuan, option id and badge ("hot", "discount" or none). */
	private static final String[][] OPTIONS = { { "6", "1", "hot" }, { "30", "2", "" }, { "98", "3", "discount" }, { "198", "4", "" } };

	private static LocalServer.Reply envelope(int errno, String errmsg, Object data) throws Exception {
		JSONObject content = new JSONObject().put("errno", errno).put("errmsg", errmsg);
		if (data != null) {
			content.put("data", data);
		}
		return LocalServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content));
	}

	private static LocalServer.Reply options(LocalServer.Request request) throws Exception {
		if (AccessTokens.lookup(request.param("sk")) == null) {
			return envelope(4010, "未登录", null);
		}
		JSONArray options = new JSONArray();
		for (String[] o : OPTIONS) {
			int yuan = Integer.parseInt(o[0]);
			options.put(new JSONObject().put("num", o[0]).put("type", o[1]).put("name", o[2])
					.put("qcmsdid", String.valueOf(yuan * 10)).put("ptb", o[0]).put("peach", String.valueOf(yuan * 10)));
		}
		return envelope(0, "", new JSONObject().put("option", options.toString()));
	}

	private static LocalServer.Reply order(LocalServer.Request request) throws Exception {
		String[] option = null;
		for (String[] o : OPTIONS) {
			if (o[1].equals(request.param("option_id")) && o[0].equals(request.param("num"))) {
				option = o;
			}
		}
		String type = request.param("type");
		if (AccessTokens.lookup(request.param("sk")) == null) {
			return envelope(4010, "未登录", null);
		}
		if (option == null || !("zfb".equals(type) || "weixin".equals(type))) {
			return envelope(4001, "充值选项无效", null);
		}
		Order order = new Order(Integer.parseInt(option[0]) * 100);
		orders.put(order.transId, order);
		JSONObject msg = new JSONObject();
		if (type.equals("zfb")) {
			msg.put("code", "success").put("paydata", "out_trade_no=\"" + order.id + "\"&total_fee=\"" + option[0] + ".00\"&subject=\"recharge\"");
		} else {
			msg.put("code", "S").put("paydata", new JSONObject().put("bank_trade_code", order.transId)
					.put("inner_trade_code", order.id).put("channel_type", "IPAY_WEIXIN"));
		}
		return envelope(0, "", new JSONObject().put("id", order.id).put("msg", msg));
	}

	private static LocalServer.Reply status(LocalServer.Request request) throws Exception {
		for (Order order : orders.values()) {
			if (order.id.equals(request.param("id"))) {
				return envelope(0, "", new JSONArray().put(new JSONObject().put("id", order.id).put("pay_status", "0")).toString());
			}
		}
		return envelope(4004, "订单不存在", null);
	}

	interface Handler {
		JSONObject answer(JSONObject req) throws Exception;
	}

	private static LocalServer.Reply sealed(LocalServer.Request request, Handler handler) throws Exception {
		JSONObject envelope = new JSONObject(request.bodyText());
		String wrapped = envelope.getString("encryptkey").substring(KEY_FILLER);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		rsa.init(Cipher.DECRYPT_MODE, key);
		SecretKeySpec session = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(wrapped)), "AES");
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, session);
		JSONObject req = new JSONObject(new String(aes.doFinal(Base64.getDecoder().decode(envelope.getString("data"))), StandardCharsets.UTF_8));
		String answer = handler.answer(req).toString();
		aes.init(Cipher.ENCRYPT_MODE, session);
		byte[] sealed = aes.doFinal((md5(answer) + "#" + answer).getBytes(StandardCharsets.UTF_8));
		return LocalServer.Reply.json(new JSONObject().put("data", Base64.getEncoder().encodeToString(sealed)));
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static JSONObject result(int code, String msg) throws Exception {
		return new JSONObject().put("RetCode", code).put("ErrMsg", msg);
	}

	/** The signed text of a request body: its other keys sorted, as key=value joined by '&'. */
	private static boolean signed(JSONObject body) throws Exception {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = body.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.equals("Sign")) {
				keys.add(k);
			}
		}
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String k : keys) {
			text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(body.get(k));
		}
		return md5(text.toString()).equals(body.optString("Sign"));
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static JSONObject begin(JSONObject req) throws Exception {
		JSONObject body = req.getJSONObject("Body");
		if (!signed(body)) {
			return result(1002, "签名错误");
		}
		String transId = param(body.getString("CPOrder"), "transid");
		Order order = transId == null ? null : orders.get(transId);
		if (order == null || !req.getString("AppID").equals(param(body.getString("CPOrder"), "appid"))) {
			return result(1001, "订单不存在");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		String userId = "U" + Math.abs(req.optString("TerminalID").hashCode());
		tokens.put(token, userId);
		JSONObject out = new JSONObject();
		out.put("PayTypes", new JSONArray().put(new JSONObject().put("ID", 403).put("Label", "微信支付").put("MinAmount", 1).put("Ratio", 100)));
		out.put("ChannelOption", new JSONObject().put("Ratio", order.cents).put("FeeID", "1"));
		out.put("PayInfoId", order.transId);
		out.put("Message", "");
		JSONObject account = new JSONObject().put("AccountID", userId).put("AccountName", userId).put("PayItems", new JSONArray());
		JSONObject user = new JSONObject().put("Username", userId).put("LoginToken", token).put("UserID", userId).put("AccountID", userId);
		JSONObject cfg = new JSONObject().put("RechargeList", "1-6-30-98-198").put("Unit", "元").put("Version", 1);
		JSONObject answer = result(0, "");
		answer.put("Body", new JSONObject().put("AccountInfo", account).put("OrderInfo", out).put("User", user).put("ClientCfg", cfg));
		return answer;
	}

	private static JSONObject pay(JSONObject req) throws Exception {
		JSONObject body = req.getJSONObject("Body");
		JSONObject auth = req.optJSONObject("Auth");
		if (auth == null || !auth.optString("UserID").equals(tokens.get(auth.optString("Token")))) {
			return result(1003, "用户未登录");
		}
		Order order = orders.get(body.optString("TransId"));
		if (order == null || body.getInt("Amount") != order.cents) {
			return result(1001, "订单不存在");
		}
		JSONObject answer = result(0, "");
		answer.put("Body", new JSONObject().put("PayOrderInfo", new JSONObject().put("OrderID", order.transId)));
		return answer;
	}

	private static JSONObject query(JSONObject req) throws Exception {
		Order order = orders.get(req.getJSONObject("Body").optString("OrderID"));
		return order == null ? result(1001, "订单不存在") : result(6904, "订单未支付");
	}
}
