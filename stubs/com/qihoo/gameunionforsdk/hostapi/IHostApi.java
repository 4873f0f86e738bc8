// Stand-in for the game-union plugin library's host API (outside code): what the plugin asks of the host app.
package com.qihoo.gameunionforsdk.hostapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public interface IHostApi {
	IGameUnionPluginWebView createGameUnionPluginWebView(Activity activity, WebView webView);

	String httpPost(Context context, String url, Map params);

	String httpGet(Context context, String url, Map params);

	void logD(String tag, Object... msgs);
}
