/*
 * Shows a Wukong floating icon over an activity while a fetched notice stays valid. requestWuKong
 * fetches the notice; a usable result is stored, and if it is showable its image is preloaded and
 * checkTimerTask is posted on the handler at 30-second intervals. Each tick shows the icon while
 * the notice is active. Once the notice is no longer showable, the tick asks the listener to
 * refresh and calls destroy. Clicking the icon opens the Wukong home float, marks the notice
 * clicked and also calls destroy, which leaves the activity, notice and listener null.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck.Callback;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;

public class WuKongFloatManager {

	Activity activity = null;

	NoticeInfo wukongInfo = null;
	/**
	 * Bound to the Looper of the thread that creates the manager; every timer tick runs on that
	 * thread.
	 */
	Handler handler = new Handler();

	private WuKongIconView floatIcon = null;
	Callback listener = null;

	public WuKongFloatManager(Activity activity, Callback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void requestWuKong() {
		SdkLogger.log("FloatIconWuKongMgr", "requestWuKong");

		NoticeRequest.fetch(activity, new NoticeListener() {

			public void onResult(NoticeInfo d) {
				// Only a notice with errno 0 and an id other than -1 starts the checks.
				if (d != null && d.errno == 0 && d.id != -1) {
					wukongInfo = d;
					startCheckWuKongInfo();
				}

			}

		});
	}

	public void destroy() {
		SdkLogger.log("FloatIconWuKongMgr", "destroy");

		// Pending ticks are removed first, so a queued tick cannot show the icon again after
		// teardown.
		handler.removeCallbacks(checkTimerTask);

		hideIcon();

		activity = null;
		wukongInfo = null;
		listener = null;
	}

	protected Runnable checkTimerTask = new Runnable() {
		public void run() {
			if (activity == null) {
				SdkLogger.log("FloatIconWuKongMgr", "mRunnableTimer activity==null");
				return;
			}
			if (wukongInfo == null) {
				SdkLogger.log("FloatIconWuKongMgr", "mRunnableTimer activity==null");
				return;
			}

			if (wukongInfo.isShowable(activity)) {
				if (wukongInfo.isActive(activity)) {
					showIcon();
				}

				SdkLogger.log("FloatIconWuKongMgr", "start timer");
				// The task reposts itself, so the check repeats every 30 seconds until the notice
				// stops being showable or destroy runs.
				handler.postDelayed(checkTimerTask, 30000);
			} else {
				SdkLogger.log("FloatIconWuKongMgr", "stop timer");

				if (listener != null) {
					listener.onRefresh();
				}

				// Both the refresh and the teardown happen once the notice is no longer showable;
				// destroy nulls the activity, so any later tick returns at the guard above.
				destroy();
			}

		}
	};

	protected void startCheckWuKongInfo() {
		if (activity == null) {
			SdkLogger.log("FloatIconWuKongMgr", "startCheckWuKongInfo activity==null");
			return;
		}
		if (wukongInfo == null) {
			SdkLogger.log("FloatIconWuKongMgr", "startCheckWuKongInfo activity==null");
			return;
		}

		if (wukongInfo.isShowable(activity)) {
			SdkLogger.log("FloatIconWuKongMgr", "start timer");

			WuKongImageCache.preloadImage(activity, wukongInfo.imageUrl);

			handler.postDelayed(checkTimerTask, 30000);
		}

	}

	protected void showIcon() {
		// A non-null floatIcon means the icon is already shown, so repeated ticks add only one
		// view.
		if(floatIcon == null) {
			SdkLogger.log("FloatIconWuKongMgr", "showIcon");
			if(activity!=null)
				EventTracker.onEvent(activity, "360sdk_wukong_floatting_show_wukong");

			if (listener != null) {
				// The listener's onFloatHide is called before the Wukong icon is added.
				listener.onFloatHide();
			}

			String iconPath = WuKongImageCache.getCachedImagePath(activity, wukongInfo.imageUrl);
			floatIcon = new WuKongIconView(activity, listener, iconPath, iconClickListener);
			floatIcon.addToWindow();
		}
	}

	protected void hideIcon() {
		if (floatIcon != null) {
			SdkLogger.log("FloatIconWuKongMgr", "hideIcon");

			floatIcon.removeFromWindow();
			floatIcon = null;
		}
	}

	protected View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (activity != null)
				EventTracker.onEvent(activity, "360sdk_wukong_floatting_click_wukong");

			WukongSdk.showHomeFloat();
			
			if (listener != null) {
				listener.onRefresh();
			}

			if (activity != null && wukongInfo != null) {
				// Records the click against the notice id before destroy clears wukongInfo.
				FloatSettingsHelper.setNoticeClicked(activity, wukongInfo.id, true);
			}
			destroy();
		}
	};

}
