// Stand-in for the 360 account login, which is outside this program: the layer the container runs
// for the qihoo login code. No 360 account server is reachable here, so it refuses as the outside
// accounts RPC stand-in (com.qihoo360.accounts) does: the caller gets errno 10000 "unauthorized"
// with no access token, and the layer closes.
package com.qihoo.gamecenter.sdk.login.plugin.qihoo;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.LaunchCallback;

public class QihooLoginLayer implements LaunchCallback {
	@Override
	public void run(ActivityControl control, Intent intent) {
		((ActivityHost) control).execCallback("{\"errno\":10000,\"errmsg\":\"unauthorized\",\"data\":{\"access_token\":\"\"}}");
		((Activity) control).finish();
	}
}
