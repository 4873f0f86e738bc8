// Stand-in for the game-union plugin library's engine (outside code): keeps the host's session values, logs each transfer through the host API, then fetches the page through the host's httpGet and shows it in the host's web frame, a dialog over the app that back closes.
package com.qihoo.gameunionforsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.qihoo.gameunionforsdk.hostapi.HostApiProxy;
import com.qihoo.gameunionforsdk.hostapi.IHostApi;

import java.util.HashMap;

public class TransferEngine {
	private static HashMap session = new HashMap();

	public static void intStance(HashMap values) {
		session = values;
	}

	public static void dotransferForSdk(Context context, String url, String params) {
		IHostApi host = HostApiProxy.getInstance().getHostApi();
		if (host == null) {
			throw new IllegalStateException("host api not set");
		}
		host.logD("TransferEngine", "transfer ", url, " params: ", params, " gp: ", session.get("@gp"),
				" qid: ", session.get("@qid"), " signed: ", session.containsKey("@q") && session.containsKey("@t"));
		Activity activity = (Activity) context;
		Context app = context.getApplicationContext();
		new Thread(() -> {
			String page = host.httpGet(app, url, null);
			new Handler(Looper.getMainLooper()).post(() -> {
				WebView web = new WebView(app);
				web.loadDataWithBaseURL(url, page == null ? "" : page, "text/html", "utf-8", null);
				// the calling screen closes at once, so the page gets a window of its own
				Dialog dialog = new Dialog(app);
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				dialog.setContentView((View) host.createGameUnionPluginWebView(activity, web));
				dialog.show();
			});
		}).start();
	}
}
