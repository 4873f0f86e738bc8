package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;

/** Blocking GET of the login plugin's requests. */
public class HttpRequest {
    /**
     * The reply body, or null on any failure. key is the request's crypt key, which the caller
     * uses to decrypt the reply.
     */
    public static String request(Context context, String url, String key) {
        try {
            return HttpHelper.getInstance(context).doGet(url);
        } catch (Exception e) {
            return null;
        }
    }
}
