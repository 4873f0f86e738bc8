package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Plain HTTP GET and form POST; answers the body as text, throws on a failed request. */
public class HttpHelper {
    private static HttpHelper instance;

    private HttpHelper() {
    }

    public static synchronized HttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public String doGet(String url) throws IOException {
        return send(url, null, null, null);
    }

    /** A GET with one request header. */
    public String doGet(String url, String header, String value) throws IOException {
        return send(url, null, header, value);
    }

    public String doPost(List<NameValuePair> params, String url) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return send(url, body.toString().getBytes("UTF-8"), null, null);
    }

    String send(String url, byte[] body, String header, String value) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (header != null) {
                conn.setRequestProperty(header, value);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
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
        } finally {
            conn.disconnect();
        }
    }
}
