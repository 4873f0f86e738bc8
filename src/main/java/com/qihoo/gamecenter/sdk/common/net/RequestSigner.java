package com.qihoo.gamecenter.sdk.common.net;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import java.net.URLEncoder;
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
        query.append("sig=").append(HashUtil.hash(plain.toString()));
        return serverUrl + (serverUrl.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
