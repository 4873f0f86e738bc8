package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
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
}
