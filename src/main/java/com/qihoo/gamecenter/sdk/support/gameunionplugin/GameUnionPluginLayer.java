/*
 * Plugin screen that takes a marked url and shows a progress overlay. It fetches parameters for
 * the url off the main thread, hands them to GameUnionLauncher.callGameUnionPlugin and then
 * closes. The call order is run, then setupView through GameUnionActivityControl when the activity
 * is created, then fetchParams, and finally onParamsResult on the UI thread. FetchParamsTask reads
 * the activity and url fields from its worker thread.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.LaunchCallback;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

public class GameUnionPluginLayer implements LaunchCallback {
    Activity activity;
    private Intent intent;
    private ProgressView progressView;
    String url;

    /**
     * Runs from onCreateControl, after run has stored the activity and url.
     */
    final void setupView() {
        activity.getWindow().setBackgroundDrawable(null);
        FrameLayout rl = new FrameLayout(this.activity);
        rl.setBackgroundColor(1073741824);
        this.activity.setContentView(rl);
        this.progressView = new ProgressView(this.activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.progressView.setLayoutParams(lp);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        rl.addView(this.progressView);
        // An empty or missing url closes the screen at once, with no network call.
        if (TextUtils.isEmpty(this.url)) {
            this.activity.finish();
        } else {
            fetchParams();
        }
    }

    /**
     * The activity is finished in both cases; on failure the plugin is simply never called.
     */
    final void onParamsResult(boolean isSuc, String source) {
        if (isSuc) {
            GameUnionLauncher.callGameUnionPlugin(this.activity, this.url, source);
        }
        this.activity.finish();
    }

    private void fetchParams() {
        this.progressView.show("处理中...");
        new Thread(new FetchParamsTask(this)).start();
    }

    @Override
    public void run(ActivityControl ctl, Intent intent) {
        SdkLogger.debug("GameUnionPluginLayer", "run entry!");
        this.activity = (Activity) ctl;
        this.intent = intent;
        this.url = this.intent.getStringExtra("url");
        this.activity.requestWindowFeature(1);
        this.activity.getWindow().requestFeature(2);
        // Defaults to landscape when the extra is missing.
        boolean land = this.intent.getBooleanExtra("screen_orientation", true);
        SdkLogger.debug("GameUnionPluginLayer", "landscape: ", Boolean.valueOf(land));
        LoginLauncher.setScreenOrientation(land, this.activity);
        // A host that is not an ActivityHost throws here, and the error is only logged.
        try {
            ((ActivityHost) this.activity).setActivityControl(new GameUnionActivityControl(this, (ActivityControl) ctl));
        } catch (Throwable t) {
            SdkLogger.error("GameUnionPluginLayer", "Set contorl error: ", t);
        }
    }
}
