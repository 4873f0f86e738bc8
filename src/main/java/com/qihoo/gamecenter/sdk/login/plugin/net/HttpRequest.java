package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;

/** Blocking GET of the login plugin's requests. */
public class HttpRequest {
    /**
     * The reply body, or null on any failure. key is the request's crypt key (see
     * LoginLauncher.buildUrl): it goes along in a header so the server can encrypt its reply with
     * it, and the caller decrypts the reply with it.
     */
    public static String request(Context context, String url, String key) {
        try {
            HttpHelper http = HttpHelper.getInstance(context);
            return key == null ? http.doGet(url) : http.doGet(url, "X-Sign-Key", key);
        } catch (Exception e) {
            return null;
        }
    }
}
