/*
 * Host services handed to the game-union plugin through HostApiProxy. It creates the plugin's web
 * frame view and performs HTTP GET and POST through the shared HttpHelper, logging through
 * SdkLogger. Both HTTP methods swallow every error and return null instead.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.ui.GameUnionPluginWebFrameView;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gameunionforsdk.hostapi.IGameUnionPluginWebView;
import com.qihoo.gameunionforsdk.hostapi.IHostApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HostApiImpl implements IHostApi {
    HostApiImpl() {}

    @Override
    public IGameUnionPluginWebView createGameUnionPluginWebView(Activity activity, WebView webView) {
        return new GameUnionPluginWebFrameView(activity, webView);
    }

    @Override
    public String httpPost(Context context, String url, Map params) {
        String param = null;
        try {
            SdkLogger.debug("GameUnionPlugin", "httppost: ", url, " params: ", params);
            List nameValuePairs = new ArrayList();
            if (!(params == null || params.isEmpty())) {
                for (Object key : params.keySet()) {
                    param = (String) key;
                    // HttpParam takes the value before the name, so the argument order here
                    // matters.
                    nameValuePairs.add(new HttpParam(this, (String) params.get(param), param));
                }
            }
            return HttpHelper.getInstance(context).doPost(nameValuePairs, url);
        } catch (Throwable e) {
            SdkLogger.error("GameUnionPlugin", url, " http post error: ", e);
            return null;
        }
    }

    @Override
    public String httpGet(Context context, String urll, Map params) {
        String url = null;
        try {
            SdkLogger.debug("GameUnionPlugin", "httpget: ", urll, " params: ", params);
            StringBuilder param = new StringBuilder();
            if (!(params == null || params.isEmpty())) {
                for (Object key : params.keySet()) {
                    url = (String) key;
                    param.append(Uri.encode(url)).append("=").append(Uri.encode((String) params.get(url))).append("&");
                }
            }
            url = param.toString();
            // drop the trailing '&'
            if (!TextUtils.isEmpty(url)) {
                url = url.substring(0, url.length() - 1);
            }
            String url2 = urll;
            // A "?" is added only when there are params and urll does not already end with one.
            if (!(TextUtils.isEmpty(url) || urll.endsWith("?"))) {
                url2 = urll + "?";
            }
            String realUrl = url2 + url;
            SdkLogger.debug("GameUnionPlugin", "get url: ", realUrl);
            return HttpHelper.getInstance(context).doGet(realUrl);
        } catch (Throwable e) {
            SdkLogger.error("GameUnionPlugin", urll, " http get error: ", e);
            return null;
        }
    }

    @Override
    public void logD(String tag, Object... msggs) {
        SdkLogger.debug(tag, msggs);
    }
}
