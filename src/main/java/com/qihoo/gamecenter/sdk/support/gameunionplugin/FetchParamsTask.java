/*
 * Runs on a worker thread and asks the support server for plugin parameters tied to the layer's
 * url and the app's package name. It then posts the outcome back to the UI thread through
 * DeliverResultTask. When it can be extracted, only the list array nested under content.data is
 * forwarded.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

import java.net.URLEncoder;

import org.json.JSONObject;

class FetchParamsTask implements Runnable {
    final GameUnionPluginLayer owner;

    FetchParamsTask(GameUnionPluginLayer layer) {
        owner = layer;
    }

    /**
     * Switches to the activity's UI thread, because the layer's result handler touches views and
     * finishes the activity.
     */
    private void deliverResult(boolean succeed, String source) {
        owner.activity.runOnUiThread(new DeliverResultTask(this, succeed, source));
    }

    @Override
    public void run() {
        try {
            StringBuilder param = new StringBuilder();
            // The server base comes from the system property server.support, with the built-in
            // default used when the property is unset.
            param.append(System.getProperty("server.support", "http://service.example")).append("/6/tui/diaoyongqi").append("?");
            param.append("furl=").append(URLEncoder.encode(owner.url)).append("&");
            param.append("pname=").append(owner.activity.getPackageName());
            String urlString = param.toString();
            SdkLogger.debug("GameUnionPluginLayer", "url: ", urlString);
            String res = HttpHelper.getInstance(owner.activity.getApplicationContext()).doGet(urlString);
            SdkLogger.debug("GameUnionPluginLayer", "res: ", res);
            try {
                // If this extraction throws, res keeps the raw response text and is still
                // delivered as a success.
                res = new JSONObject(res).getJSONObject("content").getJSONObject("data").getJSONArray("list").toString();
            } catch (Throwable t) {
                SdkLogger.error("GameUnionPluginLayer", "get data list error: ", t);
            }
            SdkLogger.debug("GameUnionPluginLayer", "param res: ", res);
            deliverResult(true, res);
            return;
        } catch (Throwable t2) {
            SdkLogger.error("GameUnionPluginLayer", "fetchParams error: ", t2);
        }
        // Reached only when building the request or the GET itself threw, so the layer receives
        // false and null.
        deliverResult(false, null);
    }
}
