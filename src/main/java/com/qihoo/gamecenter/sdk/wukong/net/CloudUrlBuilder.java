/*
 * Builds the request addresses of the live-video server. Each builder passes a path and name-value
 * pairs to url, which adds the common parameters and form-encodes them after the path. The base
 * host comes from base, so one system property moves every address at once, the chat base
 * included. Post requests get a bare path instead, and their body parameters come from buildParams
 * or addCommonParams.
 */
package com.qihoo.gamecenter.sdk.wukong.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.http.ParamsEncoder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Addresses of the live-video server and its chat room. Their base is read in one place, base, from
 * the setting "server.wukong"; every request carries the common parameters.
 */
public class CloudUrlBuilder {

	/**
	 * The system property wins when it is set; otherwise the given host is used. Both getBaseUrl
	 * and getChatBaseUrl read the same property, so setting it points both at one host.
	 */
	private static String base(String givenHost) {
		return System.getProperty("server.wukong", givenHost);
	}

	public static String getBaseUrl() {
		return base("http://live.example");
	}

	public static String getChatBaseUrl() {
		return base("http://api.chatroom.example");
	}

	/** The common parameters: the request time in seconds and the signed-in user's token. */
	public static HashMap addCommonParams(Context context, HashMap params) {
		// Fills and returns the caller's map, or a new one when params is null. The keys ts and
		// access_token overwrite any entries of the same name.
		if (params == null) {
			params = new HashMap();
		}
		// Whole seconds, truncated: 12999 ms since the epoch gives "12".
		params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
		// Without a signed-in token the key is left out rather than sent empty.
		if (LoginSession.getAccessToken() != null) {
			params.put("access_token", LoginSession.getAccessToken());
		}
		return params;
	}

	public static Map<String, String> buildParams(Context context, Map<String, String> params) {
		// Copies into a fresh map, so addCommonParams never writes into the caller's map.
		HashMap<String, String> all = new HashMap<String, String>();
		if (params != null) {
			all.putAll(params);
		}
		return addCommonParams(context, all);
	}

	/** The given parameters (may be null) and the common ones, form-encoded. */
	public static String buildQueryString(Context context, Map<String, String> params) {
		return ParamsEncoder.encode(buildParams(context, params));
	}

	static String url(Context context, String path, String... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Reads pairs as name, value, name, value; an odd last element has no partner and is
		// dropped. Example: ("roomid", "7") gives {roomid=7}.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		// Every path passed in ends in "?", so the encoded query follows it directly.
		return getBaseUrl() + path + buildQueryString(context, params);
	}

	/** The cloud settings. */
	public static String build(Context context) {
		return url(context, "/cloud/config/get?");
	}

	public static String getBannerUrl(Context context) {
		return url(context, "/index/slide/list?");
	}

	public static String getCategoryUrl(Context context) {
		return url(context, "/index/category/list?");
	}

	/** One page of a category's rooms, ordered by orderBy (e.g. "person_num"). */
	public static String buildVideoListUrl(Context context, String page, String size, String keyword,
			String orderBy, String ename) {
		return url(context, "/video/list/category?", "page", page, "size", size, "keyword", keyword,
				"order", orderBy, "ename", ename);
	}

	public static String buildHotVideoListUrl(Context context, String page, String size, String keyword,
			String orderBy) {
		return url(context, "/video/list/hot?", "page", page, "size", size, "keyword", keyword, "order", orderBy);
	}

	public static String buildLiveInfoUrl(Context context, String roomId) {
		return url(context, "/room/live/info?", "roomid", roomId);
	}

	public static String buildStreamUrlsUrl(Context context, String roomId) {
		return url(context, "/room/live/streams?", "roomid", roomId);
	}

	/** Where chat lines are posted (parameters in the body, see buildParams). */
	public static String getUrl(Context context) {
		// No query string is added here, unlike the builders that go through url.
		return getBaseUrl() + "/chat/msg/send?";
	}

	public static String buildPayInitUrl(Context context, String sessionKey) {
		return url(context, "/pay/Charge/init?", "sk", sessionKey);
	}

	public static String buildPayOrderUrl(Context context, String sessionKey, String optionId, String num,
			String type) {
		return url(context, "/pay/Charge/order?", "sk", sessionKey, "option_id", optionId, "num", num,
				"type", type);
	}

	public static String buildPayStatusUrl(Context context, String sessionKey, String orderId) {
		return url(context, "/pay/Charge/status?", "sk", sessionKey, "id", orderId);
	}
}
