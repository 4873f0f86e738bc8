package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

/** Plain HTTP requests; each answers the reply's body, or null when the request fails. */
public class HttpClient2 {
    private static HttpClient2 instance;

    public static synchronized HttpClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public String doGet(String url) {
        return request(url, null);
    }

    public String get(String url) {
        return request(url, null);
    }

    /** Posts a form-encoded body. */
    public String post(String body, String url) {
        return request(url, body == null ? "" : body);
    }

    private String request(String url, String body) {
        try {
            return HttpHelper.getInstance(null).send(url, body == null ? null : body.getBytes("UTF-8"), null, null);
        } catch (Exception e) {
            return null;
        }
    }
}
