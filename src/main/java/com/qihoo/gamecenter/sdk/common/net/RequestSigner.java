package com.qihoo.gamecenter.sdk.common.net;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Builds a request URL whose parameters are signed: sig = MD5 of the sorted "k=v" pairs. */
public class RequestSigner {
    public static String buildUrl(Map<String, String> params, String serverUrl) {
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            plain.append(e.getKey()).append('=').append(value).append('&');
            query.append(encode(e.getKey())).append('=').append(encode(value)).append('&');
        }
        query.append("sig=").append(md5(plain.toString()));
        return serverUrl + (serverUrl.contains("?") ? "&" : "?") + query;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
