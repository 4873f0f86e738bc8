/*
 * Base for floating windows attached to an activity's window manager. Show and hide are empty
 * hooks for subclasses. addView attaches a view only once the activity's decor view has a window
 * token, and removeView detaches through the same WindowManager that addView fetched.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

/**
 * 可显示的float view基类
 */
public class BaseFloatWindow {
	/**
	 * Fetched lazily by the first successful-argument addView call; until then removeView does
	 * nothing.
	 */
	private WindowManager windowManager = null;

	protected Activity activity = null;

	public BaseFloatWindow(Activity activity) {
		this.activity = activity;
	}
	
	public void show() {
	}

	public void hide() {
	}

	protected void removeView(final View view) {
		if (view != null && windowManager != null) {
			windowManager.removeView(view);
		}
	}

	protected boolean addView(final View view, final WindowManager.LayoutParams params) {
		if (activity == null || view == null || params == null)
			return false;
		
		if (windowManager == null)
			windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// The token is null until the activity's window is attached, so adding here would fail;
		// the toast and false return let the caller skip showing.
		IBinder binder = activity.getWindow().getDecorView().getWindowToken();
		if (binder != null) {
			windowManager.addView(view, params);
		} else {
			ToastUtils.showToast(activity, "由于activity初始化未完成，导致浮窗无法显示!!");
			return false;
		}
		return true;
	}
}
