/*
 * Sends a JSON string by HTTP POST to the payment server and returns the response body as text.
 * The base address comes from the server.pay system property, with a built-in address as the
 * default. A non-200 reply becomes a RetCode -2 JSON, and any exception becomes a RetCode -1 JSON
 * while background probe requests go out on other threads. doPost overwrites the client, request,
 * response and start-time fields on every call, so one instance should carry one request at a
 * time.
 */
package com.fentenix.net;

import android.text.TextUtils;

import com.fentenix.util.Constants;
import com.fentenix.util.Logger;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnection {

    private static final String TAG = HttpConnection.class.getSimpleName();

    private HttpClient httpClient = null;

    private HttpPost httpPost = null;

    private HttpResponse httpResponse = null;


    long startTime = 0l;

    /**
     * RetCode -2 is used only for a non-200 HTTP status.
     */
    private static JSONObject createSystemErrorJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("RetCode", -2);
            jsonObject.put("ErrMsg", "系统异常，请稍后重试。");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * RetCode -1 is used only when sending or reading the request threw.
     */
    private static JSONObject createNetworkErrorJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("RetCode", -1);
            jsonObject.put("ErrMsg", "网络连接失败，请检查网络");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    private void pingUrl(String url) {
        // Runs on its own thread and is not waited for, so doPost returns its error result without
        // waiting for the probe.
        new Thread(new UrlPingTask(this, url)).start();
    }

    private String doPost(String url, String str) {
        String result = null;

        startTime = System.currentTimeMillis();
        this.httpPost = new HttpPost(url);
        HttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter("charset", "UTF-8");
        // Connecting may take up to 15 s and each read up to 30 s before an exception leads to the
        // -1 result.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        this.httpClient = new DefaultHttpClient(httpParams);

        if (!TextUtils.isEmpty(url) && url.indexOf("/c/beg") != -1) {
            // Only URLs containing "/c/beg" get up to 3 retries, including retries of requests
            // that were already sent, so the server may receive the same body more than once.
            HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(3, true);
            ((AbstractHttpClient) this.httpClient).setHttpRequestRetryHandler(retryHandler);
        }

        try {
            this.httpPost.addHeader("Content-Type", "application/json");
            this.httpPost.addHeader("charset", "UTF-8");
            this.httpPost.setHeader("Accept-Encoding", "gzip, deflate");
            // A null body throws NullPointerException here; it is caught below and reported as a
            // network error.
            this.httpPost.setEntity(new StringEntity(str.toString(), "UTF-8"));

            if (Constants.isDebug) {
                this.httpPost.setHeader("fentenix-secret", "no");
            }

            this.httpResponse = this.httpClient.execute(this.httpPost);
            Logger.info("httpResponse code:" + httpResponse.getStatusLine().getStatusCode());
            if (this.httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header[] headers = this.httpResponse.getHeaders("Content-Encoding");
                // With no Content-Encoding header the array is empty, isGzip stays false, and the
                // plain UTF-8 reader is used.
                if (headers != null) {
                    boolean isGzip = false;
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i].getValue().equalsIgnoreCase("gzip")) {
                            isGzip = true;
                            break;
                        }
                    }

                    if (isGzip) {
                        GZIPInputStream gzipInputStream = null;
                        InputStream inputStream = this.httpResponse.getEntity().getContent();
                        Logger.info("  .......... gzip  解压 .......... :");
                        gzipInputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                        StringBuffer buffer = new StringBuffer("");
                        InputStreamReader isr = new InputStreamReader(gzipInputStream, "UTF-8");
                        char[] chars = new char[1024];
                        // Decompresses in 1024-character chunks until read returns -1 at the end
                        // of the stream.
                        for (int n; (n = isr.read(chars)) != -1; ) {
                            buffer.append(new String(chars, 0, n));
                        }
                        result = buffer.toString();
                        gzipInputStream.close();
                        isr.close();
                    } else {
                        result = EntityUtils.toString(this.httpResponse.getEntity(), "UTF-8");
                    }
                }
            } else {
                // The body of a non-200 reply is not read; callers only get the RetCode -2 JSON.
                result = createSystemErrorJson().toString();
            }
        } catch (Exception e) {
            Map map = new HashMap();
            map.put("msg", e.getMessage());
            Logger.error("HttpConnection.doPost() Exception " + e.getMessage());
            e.printStackTrace();
            result = createNetworkErrorJson().toString();

            // 网络异常：探测公共站点与服务测试地址
            pingUrl(baseUrl("http://www.baidu.com"));
            pingUrl(baseUrl("http://ping.example:34000") + "/test/");


        } finally {
            // The elapsed time is in milliseconds.
            long  seconds=System.currentTimeMillis() - startTime;
            Logger.info("Acme time ："+seconds);
            // Only expired connections are closed; the client is not shut down, and a new client
            // is built on the next call.
            this.httpClient.getConnectionManager().closeExpiredConnections();
        }
        return result;
    }

    // 服务器地址：设置 server.pay 指向的服务器，缺省为代码给出的地址
    static String baseUrl(String given) {
        // Returns the server.pay property when it is set, otherwise the given address.
        return System.getProperty("server.pay", given);
    }

    /**
     * Returns null when the base address is not a valid URI or when the result is empty. The URL
     * format checks throw IllegalArgumentException to the caller, because they sit outside the try
     * block. For example, the default base with path "/c/beg" gives a URL that gets the retry
     * handler in doPost.
     */
    public final String post(String path, String str) {
        String result = null;
        URI serverUri = null;
        try {
            serverUri = new URI(baseUrl("http://pay.example:9991"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return result;
        }

        String url = baseUrl("http://pay.example:9991") + path;
        Logger.debug("url : " + url);
        if (url.indexOf("://") == -1)
            throw new IllegalArgumentException(url + " is not an right http url,no '://'");
        if (!url.startsWith("http"))
            throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
        try {
            Logger.debug("请求数据enc：" + str);
            url = baseUrl("http://pay.example:9991") + path;
            result = doPost(url, str);
            Logger.debug("应答响应enc：" + result);

            // doPost gives null only when a 200 reply was handled with no body read; both that
            // case and "" come back as null.
            if (!TextUtils.isEmpty(result))
                return result;
            else
                return null;

        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
