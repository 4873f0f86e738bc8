/*
 * A thin route into Matrix.execute, the same as LoginLauncher.launch. The intent is copied and
 * aimed at the container activity, and the callback is kept for the layer to answer.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

/** Starts a plugin layer (game update, game-union plugin) in the container. */
public class PluginLauncher {
    public static void launch(Context context, Intent intent, IDispatcherCallback callback) {
        Matrix.execute(context, intent, callback);
    }
}
