// Stand-in for the game-union plugin library's engine (outside code): keeps the host's session values and hands each transfer to the host API's log, as the plugin would before opening its page.
package com.qihoo.gameunionforsdk;

import android.content.Context;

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
	}
}
