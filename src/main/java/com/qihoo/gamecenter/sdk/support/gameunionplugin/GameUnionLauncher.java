/*
 * Entry points for the game-union plugin. init registers HostApiImpl as the host API, and
 * checkUrlForGameUnionPlugin recognizes a marked url and launches a plugin activity with it.
 * callGameUnionPlugin passes identity values, the url and the fetched params to TransferEngine.
 * The extras written here, url and screen_orientation, are the keys that GameUnionPluginLayer.run
 * reads back.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.auth.AuthUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PluginLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.utils.UserInfoUtils;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gameunionforsdk.TransferEngine;
import com.qihoo.gameunionforsdk.hostapi.HostApiProxy;

import java.util.HashMap;

public class GameUnionLauncher {
    public static void init(Context activity) {
        HostApiProxy.getInstance().init(new HostApiImpl());
    }

    public static void callGameUnionPlugin(Context activity, String url, String params) {
        try {
            HashMap map = new HashMap();
            map.put("@gp", activity.getPackageName());
            String qid = UserInfoUtils.getQid();
            if (!TextUtils.isEmpty(qid)) {
                map.put("@qid", qid);
            }
            String[] qInfos = AuthUtils.getQAndT();
            // q and t are added together or not at all; a null array, fewer than two entries, or
            // either entry empty skips both.
            if (!(qInfos == null || qInfos.length <= 1 || TextUtils.isEmpty(qInfos[0]) || TextUtils.isEmpty(qInfos[1]))) {
                map.put("@q", qInfos[0]);
                map.put("@t", qInfos[1]);
            }
            TransferEngine.intStance(map);
            TransferEngine.dotransferForSdk(activity, url, params);
        } catch (Throwable th) {
            // Failures are logged and swallowed, and the caller gets no signal.
            th.printStackTrace();
            SdkLogger.error("GameUnionPlugin", "callGameUnionPlugin error: ", th);
        }
    }

    /**
     * Returns true only after a launch was issued. An empty url, a null context, a missing
     * from=dtchajian marker or any exception returns false.
     */
    public static boolean checkUrlForGameUnionPlugin(Context activity, String url) {
        SdkLogger.debug("GameUnionPlugin", "checkUrlForGameUnionPlugin: ", url);
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        try {
            if (!url.contains("from=dtchajian")) {
                return false;
            }
            // fill in the package name placeholder
            if (url.contains("pname=#")) {
                // Example: for package com.example.game, a query "a=1&pname=#" becomes
                // "a=1&pname=com.example.game".
                url = url.replace("pname=#", "pname=" + activity.getPackageName());
            }
            SdkLogger.debug("GameUnionPlugin", "url: ", url);
            Intent intent = new Intent();
            intent.putExtra("function_code", 2088);
            intent.putExtra("url", url);
            // True when the configuration orientation is landscape (value 2).
            intent.putExtra("screen_orientation", activity.getResources().getConfiguration().orientation == 2);
            intent.putExtra("is_in_sdk_call", true);
            PluginLauncher.launch(activity, intent, new PluginCallback());
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            SdkLogger.error("GameUnionPlugin", "checkUrlForGameUnionPlugin error: ", th);
            return false;
        }
    }
}
