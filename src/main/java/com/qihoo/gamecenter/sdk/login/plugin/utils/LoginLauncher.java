package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

/** Starts the login layers in the container, and the checks the login UI shares. */
public class LoginLauncher {
    public static void launch(Context context, Intent intent, IDispatcherCallback callback) {
        Matrix.execute(context, intent, callback);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** screen_orientation as the callers write it: true = landscape. */
    public static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Without a network, shows the message and runs onOffline (if given); true when connected. */
    public static boolean checkNetwork(Activity activity, String message, Runnable onOffline) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        ToastUtils.show(activity, message);
        if (onOffline != null) {
            onOffline.run();
        }
        return false;
    }
}
