/*
 * Drives the in-game update screen. run reads the update info and force flag from the launching
 * intent and installs a control whose creation step builds the prompt and progress views. The
 * prompt offers a full update or, when available, a patch update, and a full update switches to
 * the progress view. Download events reach the layer on the UI thread through DownloadCallback:
 * success returns to the prompt, and failure shows a retry dialog. forceUpdate, read by the
 * listeners, turns off the cancel, close and back exits.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.LaunchCallback;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogButtonListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WhiteDialogViewWithShade;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.support.gameupdate.ui.UpdateProgressView;
import com.qihoo.gamecenter.sdk.support.gameupdate.ui.UpdatePromptView;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

public class GameUpdateLayer implements LaunchCallback {


    private AppInfo appInfo;

    /**
     * Package-visible so DownloadCallback can post to its UI thread; it is null until run is
     * called.
     */
    Activity activity;

    private Intent intent;

    private RelativeLayout rootLayout;

    /**
     * Both views are null until initViews runs, and ClickListener compares clicked buttons against
     * them.
     */
    UpdatePromptView promptView;
    UpdateProgressView progressView;

    /**
     * Set from the intent in run. When true, back presses are eaten, cancel and close leave the
     * activity open, and the retry dialog gets no cancel label.
     */
    boolean forceUpdate = false;

    /**
     * Created by the first showDialog call and reused after that.
     */
    private WhiteDialogViewWithShade dialogView;

    private View.OnClickListener clickListener = new ClickListener(this);

    /**
     * Centres the view in the root layout and lets it scroll when it is taller than the space
     * available.
     */
    private View wrapInScrollView(View view) {
        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        scrollView.setLayoutParams(lp);
        scrollView.addView(view);
        return scrollView;
    }

    private void updateProgress(long progress, long max) {
        progressView.setProgress(progress, max);
    }

    private void showDialog(Context context, String msg, String btn1Text, String btn2Text, DialogButtonListener listener) {
        // The dialog is added only once, covering the whole root layout above the views added
        // earlier; later calls only change its text, labels and listener.
        if (dialogView == null) {
            dialogView = new WhiteDialogViewWithShade(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(dialogView, lp);
        }
        dialogView.getDialogView().setText(msg);
        dialogView.getDialogView().setLeftButtonText(btn1Text);
        dialogView.getDialogView().setRightButtonText(btn2Text);
        dialogView.getDialogView().setListener(listener);
        dialogView.setVisibility(View.VISIBLE);
    }

     /**
      * Starts the bar at 2 of 100, so it is visibly non-empty as soon as the download begins.
      */
     void onUpdateStart(AppInfo appInfo) {
        updateProgress(2, 100);
        reportStat("360sdk_game_update_start_updating");
    }

     void onDownloadProgress(AppInfo appInfo, long progress, long total) {
        // Ratios below 0.02 are raised to 2/100, so the bar never falls below the start mark. For
        // example, 1 of 100 gives 0.01 and is shown as 2/100, while 50 of 100 gives 0.5 and passes
        // through unchanged.
        float downloadProgress = (float) progress / total;
        if (downloadProgress < 0.02f) {
            progress = 2;
            total = 100;
        }
        updateProgress(progress, total);
    }

     void onDownloadCompleted(AppInfo appInfo, boolean success, Bundle data) {
        SdkLogger.debug("GameUpdateLayer", "onUpdateComplete ", success);
        Context context = this.activity;
        if (success) {
            showPromptAfterDownload();
            reportStat("360sdk_game_update_download_success");
        } else {
            String errorMsg = UpdateBundles.getErrorMessage(data);
            StringBuilder msg = new StringBuilder();
            // The library's error text is appended. A forced update asks for a retry and leaves
            // the left label null; otherwise a cancel label is offered.
            msg.append("下载更新失败").append(errorMsg).append("，");
            String text1 = null;
            if (forceUpdate) {
                msg.append("请重试！");
            } else {
                msg.append("是否重试？");
                text1 = "取消";
            }
            showDialog(context, msg.toString(), text1, "重试", new DialogListener(this));
            reportStat("360sdk_game_update_download_failed");
        }
    }

    /**
     * Every stat carries the force_update flag, and any failure of the stat call is logged and
     * swallowed so it cannot interrupt the update flow.
     */
    void reportStat(String evtId) {
        SdkLogger.debug("GameUpdateLayer", "stat: ", evtId);
        try {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("force_update", forceUpdate ? "true" : "false");
            QHStatDo.event(evtId, m);
        } catch (Throwable t) {
            SdkLogger.error("GameUpdateLayer", "doStat error: ", t);
        }
    }

    // return true if back has been handled
    final boolean onBackPressed() {
        // An open dialog takes the back press first, and a forced update eats it next. Otherwise
        // the method returns false so the base control handles back, after reporting the
        // background-download stat if the progress view is showing.
        boolean handled = false;
        if (isDialogVisible()) {
            handled = true;
            dialogView.handleBackPressed();
        } else if (forceUpdate) {
            // just eat
            handled = true;
        } else if (isProgressVisible()) {
            reportStat("360sdk_game_update_background_download_click");
        }
        return handled;
    }

    /**
     * Called from onCreateControl, so activity and appInfo must already be set by run. Both views
     * start hidden inside centred scroll views, and the cancel button is requested only for a
     * non-forced update.
     */
    final void initViews() {
        rootLayout = new RelativeLayout(activity);
        activity.setContentView(rootLayout);
        boolean hasCancel = !forceUpdate;
        boolean hasPatch = isPatchUpdateAvailable();
        promptView = new UpdatePromptView(activity, hasCancel, hasPatch, clickListener);
        promptView.setVisibility(View.GONE);
        View wrap = wrapInScrollView(promptView);
        rootLayout.addView(wrap);

        progressView = new UpdateProgressView(activity, hasCancel, clickListener);
        progressView.setVisibility(View.GONE);
        wrap = wrapInScrollView(progressView);
        rootLayout.addView(wrap);

        showPrompt();
    }

    private void showUpdating() {
        // The dialog is hidden so that a retry reaching this point does not leave it covering the
        // progress view.
        hideDialog();
        promptView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        reportStat("360sdk_game_update_updating_show");
    }

    private boolean isProgressVisible() {
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    private void showPrompt() {
        hideDialog();
        promptView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        reportStat("360sdk_game_update_show");
    }

    private void hideDialog() {
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
    }

    private boolean isDialogVisible() {
        return dialogView != null && dialogView.getVisibility() == View.VISIBLE;
    }

    // reports completion to the caller and closes the activity
    final void finishWithResult() {
        ((ActivityHost) activity).execCallback("{\"errno\":0, \"errmsg\":\"finished\"}");
        activity.finish();
    }

    final void showPromptAfterDownload() {
        // Resets the bar to zero so a later update starts from an empty progress view.
        updateProgress(0, 100);
        showPrompt();
    }


    private boolean isPatchUpdateAvailable() {
        // A patch update needs both the patch flag in the update info and an installed package
        // named com.qihoo.appstore.
        return appInfo.isPatchUpdate && DensityUtil.isAppInstalled(activity, "com.qihoo.appstore");
    }

    final void startPatchUpdate() {
        SdkLogger.debug("GameUpdateLayer", "startPatchUpdate entry!");
        try {
            // This path does not switch to the progress view. A false result shows the same
            // failure dialog as a failed download, and exceptions are only logged.
            boolean res = UpdateManager.doPatchUpdate(this.activity, appInfo);
            SdkLogger.debug("GameUpdateLayer", "doPatchUpdate res: ", res);
            if (!res) {
                onDownloadCompleted(appInfo, false, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.error("GameUpdateLayer", "startPatchUpdate error: ", t);
        }
    }

    final void startUpdate() {
        SdkLogger.debug("GameUpdateLayer", "startUpdate entry!");
        try {
            // The progress view is shown and reset before the request, so a false result brings up
            // the failure dialog on top of it.
            showUpdating();
            updateProgress(0, 100);
            boolean res = UpdateManager.doUpdate(activity.getApplicationContext(), appInfo, true, true,
                    new DownloadCallback(this));
            SdkLogger.debug("GameUpdateLayer", "doupdate res: ", res);
            if (!res) {
                onDownloadCompleted(appInfo, false, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SdkLogger.error("GameUpdateLayer", "startUpdate error: ", t);
        }
    }

    @Override
    public void run(ActivityControl control, Intent i) {
        // The control must be the hosting Activity, and later an ActivityHost; otherwise these
        // casts throw ClassCastException.
        activity = (Activity) control;
        intent = i;

        // A missing force_update extra gives a non-forced update, and a missing screen_orientation
        // extra gives landscape.
        forceUpdate = i.getBooleanExtra("force_update", false);
        appInfo = i.getParcelableExtra("update_info");

        // Window features are requested here because Android requires it before setContentView,
        // which initViews calls later.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        boolean landscape = intent.getBooleanExtra("screen_orientation", true);
        SdkLogger.debug("GameUpdateLayer", "landscape: ", landscape);
        LoginLauncher.setScreenOrientation(landscape, activity);

        // Installing this control is what later leads to initViews; a failure here is only logged.
        try {
            ((ActivityHost) activity).setActivityControl(new GameActivityControl(this, control));
        } catch (Throwable t) {
            SdkLogger.error("GameUpdateLayer", "Set contorl error: ", t);
        }

    }

}
