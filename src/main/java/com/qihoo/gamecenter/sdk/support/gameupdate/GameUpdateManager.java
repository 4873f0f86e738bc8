/*
 * Process-wide singleton that checks for a newer app version and launches the update plugin when
 * one exists. startUpdateCheck posts UpdateStartTask to the main thread, which configures
 * UpdateManager and starts the check. UpdateCheckListener posts the result back as
 * UpdateResultTask, which may call launchUpdatePlugin. The updating flag is set at plugin launch
 * and cleared by UpdateFinishedCallback, and isUpdating reports it.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.gamecenter.sdk.common.config.DebugConfig;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PluginLauncher;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

public class GameUpdateManager {
    private static final GameUpdateManager instance = new GameUpdateManager();
    /**
     * Bound to the main looper, so start work and result handling run on the UI thread whichever
     * thread calls in.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean updating = false;

    private GameUpdateManager() {
    }

    public static GameUpdateManager getInstance() {
        return instance;
    }

    final void launchUpdatePlugin(Activity act, AppInfo info, boolean forceUpdate) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 2085);
        intent.putExtra("screen_orientation", act.getResources().getConfiguration().orientation == 2);
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtra("must_execute_callback", true);
        intent.putExtra("force_update", forceUpdate);
        intent.putExtra("update_info", info);
        // Set before launching, so isUpdating is already true while the plugin runs; only
        // UpdateFinishedCallback clears it.
        this.updating = true;
        PluginLauncher.launch(act, intent, new UpdateFinishedCallback(this));
    }

    final void checkUpdate(Activity activity, boolean forceUpdate) {
        SdkLogger.debug("GameUpdate", "checkUpdate entry! ", Boolean.valueOf(forceUpdate));
        try {
            // The library gets the application context, while the activity stays in the listener
            // for launching the plugin later.
            UpdateManager.checkUpdate(activity.getApplicationContext(), new UpdateCheckListener(this, activity, forceUpdate));
        } catch (Throwable t) {
            // A failed check is only logged, so nothing is launched and updating stays unchanged.
            t.printStackTrace();
            SdkLogger.error("GameUpdate", "checkUpdate error: ", t);
        }
    }

    final void initUpdateManager() {
        SdkLogger.debug("GameUpdate", "init entry!");
        try {
            UpdateManager.setDebug(DebugConfig.isDebug());
            UpdateManager.setTestMode(0);
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.error("GameUpdate", "init error: ", t);
        }
    }

    public void startUpdateCheck(Activity activity, boolean forceUpdate) {
        SdkLogger.debug("GameUpdate", "start entry!");
        this.handler.post(new UpdateStartTask(this, activity, forceUpdate));
    }

    public boolean isUpdating() {
        return this.updating;
    }
}
