package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
