/*
 * Makes the blocking HTTP calls behind the gift feature: fetch the gift list, fetch the user's
 * peach and coin balance, and send a gift either by type or by count. GET calls add the common
 * query string through buildUrl. POST calls put their fields and the common parameters into an
 * encoded body instead. The send calls read errno and errmsg from the response's "content" object
 * into a SendResult; list and profile bodies go to GiftListParser and PeachProfileParser.
 * fetchGiftList is called from GiftDataManager's worker thread.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.http.ParamsEncoder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftSendRequest
{
    /**
     * Returns null when the body is empty. It throws JSONException when the body is not JSON or
     * has no "content" object. A missing errno reads as 0 and a missing errmsg reads as an empty
     * string.
     */
    public static SendResult sendGiftByType(Context context, String type, String giftId, String roomId)
            throws JSONException
    {
        Logger.debug("GiftSendRequest", "GiftSendRequest[getSendRequestResult]");

        String requestUrl = buildUrl(context, "/pay/Charge/send?", false);
        Logger.debug("GiftSendRequest", "request url:" + requestUrl);

        SendResult response = null;
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("", giftId);
        params.put("roomid", roomId);

        // The common parameters are merged into the same map before encoding, so they travel in
        // the POST body rather than the URL.
        params = CloudUrlBuilder.addCommonParams(context, params);

        Logger.debugParams("GiftSendRequest", "[post params]: ", params);

        String requestParams = ParamsEncoder.encode(params);

        String data = HttpClient2.getInstance(context).post(requestParams, requestUrl);

        Logger.debug("GiftSendRequest", "[result]" + data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject resonseObj = new JSONObject(data);
            resonseObj = resonseObj.getJSONObject("content");
            response = new SendResult(resonseObj.optInt("errno"), resonseObj.optString("errmsg"));
        }
        return response;
    }

    /**
     * POST callers pass false because their parameters go in the body; GET callers pass true so
     * the common query string is added after the "?" that ends each path.
     */
    private static String buildUrl(Context context, String urlPath, boolean isIncludeUrlParam)
    {
        StringBuilder urlbuilder = new StringBuilder(CloudUrlBuilder.getBaseUrl());
        urlbuilder.append(urlPath);
        if (isIncludeUrlParam)
            urlbuilder.append(CloudUrlBuilder.buildQueryString(context, null));

        return urlbuilder.toString();
    }

    /**
     * The raw body, empty or not, goes straight to GiftListParser; any JSONException it raises
     * reaches the caller.
     */
    public static List fetchGiftList(Context context)
            throws JSONException
    {
        Logger.debug("GiftSendRequest", "GiftSendRequest[getGiftEntityData]");

        String requestUrl = buildUrl(context, "/pay/Charge/list?", true);
        Logger.debug("GiftSendRequest", "request url:" + requestUrl);
        String data = HttpClient2.getInstance(context).get(requestUrl);

        Logger.debug("GiftSendRequest", "request result:" + data);

        return GiftListParser.parseGiftList(data);
    }

    /**
     * Throws JSONException when the body is empty or not JSON, because parse builds a JSONObject
     * from it; returns null when the content or data object is missing.
     */
    public static PeachProfile fetchProfile(Context context)
            throws JSONException
    {
        Logger.debug("GiftSendRequest", "GiftSendRequest[getUserProfileData]");

        String requestUrl = buildUrl(context, "/user/profile/getpeach?", true);
        Logger.debug("GiftSendRequest", "request url:" + requestUrl);

        String data = HttpClient2.getInstance(context).get(requestUrl);

        Logger.debug("GiftSendRequest", "request result:" + data);

        PeachProfileParser peachProfileParser = new PeachProfileParser();
        PeachProfile peachProfile = (PeachProfile) peachProfileParser
                .parse(data);

        if (peachProfile != null) {
            Logger.debug("GiftSendRequest", "peach:" +
                    peachProfile.getPeach() + "" +
                    peachProfile.getCoin());
        }
        return peachProfile;
    }

    /**
     * Handles the response the same way as sendGiftByType, but posts to a different path and sends
     * the count under "num" instead of a type.
     */
    public static SendResult sendGiftByNum(Context context, String num, String giftId, String roomId)
            throws JSONException
    {
        Logger.debug("GiftSendRequest", "GiftSendRequest[getSendRequestResult]");

        String requestUrl = buildUrl(context, "/gift/send/beach?", false);
        Logger.debug("GiftSendRequest", "request url:" + requestUrl);

        SendResult response = null;
        HashMap params = new HashMap();
        params.put("num", num);
        params.put("", giftId);
        params.put("roomid", roomId);

        params = CloudUrlBuilder.addCommonParams(context, params);

        Logger.debugParams("GiftSendRequest", "[post params]: ", params);

        String requestParams = ParamsEncoder.encode(params);

        String data = HttpClient2.getInstance(context).post(requestParams, requestUrl);

        Logger.debug("GiftSendRequest", "[result]" + data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject resonseObj = new JSONObject(data);
            resonseObj = resonseObj.getJSONObject("content");
            response = new SendResult(resonseObj.optInt("errno"), resonseObj.optString("errmsg"));
        }
        return response;
    }
}
