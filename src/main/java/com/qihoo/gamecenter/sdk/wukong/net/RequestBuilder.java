/*
 * Builds the profile and follow addresses through CloudUrlBuilder.url, each with the host's qid,
 * so they share its base host and common parameters. The report address is bare, and its body
 * comes from buildPostParams.
 */
package com.qihoo.gamecenter.sdk.wukong.net;

import android.content.Context;

import java.util.HashMap;

/** Addresses of the host profile requests, on the live-video server (see CloudUrlBuilder). */
public class RequestBuilder {
	public static String buildUserInfoUrl(Context context, String userId) {
		return CloudUrlBuilder.url(context, "/user/profile/info?", "qid", userId);
	}

	public static String buildFollowUrl(Context context, String userId) {
		return CloudUrlBuilder.url(context, "/user/follow/add?", "qid", userId);
	}

	public static String buildUnfollowUrl(Context context, String userId) {
		return CloudUrlBuilder.url(context, "/user/follow/cancel?", "qid", userId);
	}

	/** Posted; the room id goes in the body. */
	public static String buildRoomReportUrl(Context context, String roomId) {
		return CloudUrlBuilder.getBaseUrl() + "/room/report/add?";
	}

	public static HashMap<String, String> buildPostParams(Context context, HashMap<String, String> params) {
		// Adds ts and access_token to the given map in place, creating a map when it is null.
		return CloudUrlBuilder.addCommonParams(context, params);
	}
}
