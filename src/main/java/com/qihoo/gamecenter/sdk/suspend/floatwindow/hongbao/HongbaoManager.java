/*
 * Drives the hongbao floating windows for one activity. start fetches a response asynchronously
 * and stores it, and checkValid then schedules timerTask on a Handler 30 seconds later while
 * hasDueUnshown is true. When timerTask finds an entry, it stops the timer, reports a statistic,
 * replaces any icon and tip windows with new ones, and records the entry id through setHaveShow.
 * The icon window gets checkListener so it can restart the check. Callback gets
 * onItemClicked(false, "hongbao") when the fetch fails or nothing is due, and gets onFloatHide
 * before windows appear.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck.Callback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.HongbaoResponse;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.HongbaoResponse.HongbaoInfo;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.OnHongbaoListener;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;
import com.qihoo.gamecenter.sdk.suspend.stat.FloatStatistics;

/**
 * 游戏悬浮条 悟空红包业务的先关接口
 */

public class HongbaoManager {
	Activity activity = null;
	Callback callback = null;
	private IconFloatView iconFloatView = null;
	private TipFloatView tipFloatView = null;
	/**
	 * Bound to the constructing thread's Looper, so the manager must be built on a thread that has
	 * one, and timerTask runs there; destroy sets it to null.
	 */
	private Handler handler = new Handler();
	HongbaoResponse hongbaoInfo = null;

	public HongbaoManager(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Reschedules itself only while the float is disabled, or while hasDueUnshown is true but
	 * findDueUnshown returns null. Otherwise it shows an entry or stops, and polling resumes only
	 * through another checkValid call. A null activity ends polling without rescheduling.
	 */
	protected Runnable timerTask = new Runnable() {

		public void run() {
			if (activity == null) {
				SdkLogger.debug("FloattingIconHongBaoMgr", "mRunnableTimer activity==null");
				return;
			}

            //判断悬浮球是否开启
            if (!FloatSettingsHelper.isFloatEnabled(activity)) {
                SdkLogger.debug("FloattingIconHongBaoMgr", "close show hongbao");
                startTimer();
                return;
            }

			if (hongbaoInfo != null && hongbaoInfo.hasDueUnshown(activity)) {
				HongbaoInfo info = hongbaoInfo.findDueUnshown(activity);
				if (info != null) {
					SdkLogger.debug("FloattingIconHongBaoMgr", "hongbao time show info");
					// Removes any other queued run before showing, so extra pending posts cannot
					// show a second entry.
					stopTimer();
					showHongbao(info);
					markShown(info.id);
				} else {
					startTimer();
				}
			} else {
				SdkLogger.debug("FloattingIconHongBaoMgr", "hongbao info invalid");
				stopTimer();
			}
		}
	};

    /** 回调时重新检查红包信息 **/
	protected HongbaoCheckListener checkListener = new HongbaoCheckListener() {

		public void onCheck() {
			checkValid();
		}
	};

    public void start() {
        SdkLogger.debug("FloattingIconHongBaoMgr", "requestHongbao");
        HongbaoManager2.fetchHongbaoAsync(activity, new OnHongbaoListener()
        {

            @Override
            public void onResult(HongbaoResponse info) {
                // Only errno 0 stores the response; a null or failed response, or one with nothing
                // due, is reported to callback as not shown.
                if (info != null && info.errno == 0) {
                    hongbaoInfo = info;
                    if (!checkValid()) {
                        if (callback != null)
                            callback.onItemClicked(false, "hongbao");
                    }
                } else if (callback != null) {
                    callback.onItemClicked(false, "hongbao");
                }
            }
        });
    }

	protected void showHongbao(HongbaoInfo info) {
		if (info == null || activity == null)
			return;

		FloatStatistics.report("360FloatSdk_hongbao_showed", activity.getPackageName(),
				activity.getApplicationContext());

		// Drops existing windows first so showFloat builds fresh views carrying this info.
		dismiss();
		showFloat(info);
	}

	protected void markShown(String id) {
		if (TextUtils.isEmpty(id) || activity == null)
			return;

		SdkLogger.debug("FloattingIconHongBaoMgr", "setHaveShow id=" + id);

		FloatSettingsHelper.setHaveShow(activity, id, true);

	}

	public void destroy() {
		SdkLogger.debug("FloattingIconHongBaoMgr", "destroy");
		dismiss();
		stopTimer();
		// With handler null, later startTimer and stopTimer calls do nothing, so a later
		// checkValid cannot reschedule.
		handler = null;
	}

	protected void showFloat(HongbaoInfo info) {
		if (info == null)
			return;

		if (callback != null)
			callback.onFloatHide();

		// 悟空悬浮球
		if (iconFloatView == null) {
			iconFloatView = new IconFloatView(activity, callback, checkListener, info);
		}
		iconFloatView.show();

		if (tipFloatView == null) {
			tipFloatView = new TipFloatView(activity, info.msg);
		}
		tipFloatView.show();
	}

	protected boolean checkValid() {
		if (activity == null || hongbaoInfo == null) {
			SdkLogger.debug("FloattingIconHongBaoMgr", "mActivity == null || mHongbaoInfos == null");
			return false;
		}

		// Returns true and schedules timerTask only when something is due; the statistic is
		// reported on each such check.
		if (hongbaoInfo.hasDueUnshown(activity)) {
			FloatStatistics.report("360FloatSdk_hongbao_checked", activity.getPackageName(),
					activity.getApplicationContext());
			SdkLogger.debug("FloattingIconHongBaoMgr", "start timer hongbao info valid!");
			startTimer();
			return true;
		} else {
			SdkLogger.debug("FloattingIconHongBaoMgr", "not start timer hongbao info invalid!");
			return false;
		}
	}

	protected void startTimer() {
		if (handler != null) {
			SdkLogger.debug("FloattingIconHongBaoMgr", "start timer!");
			// Each call queues another run 30 * 1000 = 30000 ms later; repeated calls without
			// stopTimer leave several runs pending.
			handler.postDelayed(timerTask, 30 * 1000);
		}
	}

	protected void stopTimer() {
		if (handler != null) {
			SdkLogger.debug("FloattingIconHongBaoMgr", "stop timer!");
			// Removes every pending post of timerTask, not just the latest.
			handler.removeCallbacks(timerTask);
		}
	}

	protected void dismiss() {
		if (iconFloatView != null) {
			iconFloatView.hide();
			iconFloatView = null;
		}
		if (tipFloatView != null) {
			tipFloatView.hide();
			tipFloatView = null;
		}
	}
}
