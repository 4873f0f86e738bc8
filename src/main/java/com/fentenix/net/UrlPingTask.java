/*
 * Sends a bodyless POST to one URL on its own thread, with 60 s connect and read timeouts, and
 * logs how long it took; HttpConnection starts it after a failed post. The response is neither
 * read nor returned.
 */
package com.fentenix.net;

import com.fentenix.util.Logger;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class UrlPingTask implements Runnable {
    final HttpConnection connection;
    final String url;

    UrlPingTask(HttpConnection connection, String str) {
        this.connection = connection;
        this.url = str;
    }

    @Override
    public final void run() {
        // Timing starts before the client is built, so the logged time includes setup.
        long startTime = System.currentTimeMillis();
        HttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(this.url);
        try {
            // The response is discarded; only success or failure and the elapsed time matter here.
            httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("NetWork exception");
        } finally {
            long endTime = System.currentTimeMillis();
            // Runs on success and failure alike, so a timeout logs roughly the 60 s limit.
            Logger.debug(this.url + " time : " + (endTime - startTime));
        }
    }
}
