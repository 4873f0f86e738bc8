/*
 * Shows a DefaultModeGameVideoView in an application window and builds WindowManager params for
 * each of its sizes. These are the saved default size, a full-screen-minus-margin default mode, a
 * small simple mode, a hidden zero-size window, and banner, full-screen and small strips.
 * createView must run before the layout or drag code, since several methods read videoView.
 * setVisibility swaps between the hidden and saved params while pausing or resuming playback, and
 * enableDrag binds a FloatTouchListener sized for the current mode. savedWidth, savedHeight and
 * qHost persist across calls and shape later params.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.wukong.ShowListener;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView.ModeType;

@SuppressLint("NewApi")
public class DefaultModeVideoCtrl extends BaseFloatViewCtrl {
	/**
	 * 上一次悬浮窗的大小
	 */
	private int savedWidth = -1, savedHeight = -1;
	/**
	 * 是否等待屏幕方向改变
	 */
	private boolean qHost = false;
    /**
     * Set by createView. updateOrientation, createSimpleModeParams, setVisibility and enableDrag
     * dereference it.
     */
    private DefaultModeGameVideoView videoView;
    
	public DefaultModeVideoCtrl(Activity nowActivity, ShowListener mCallback) {
		super(nowActivity, mCallback);
	}
	
	/**
	 * Runs updateOrientation(true) first, so a pending orientation request is applied before
	 * sizing. For example, if the first call yields 600x400, every later call returns 600x400
	 * whatever ColorUtils produces.
	 */
	private WindowManager.LayoutParams createVideoParams(
			Activity nowActivity) {
		if (nowActivity == null)
			return null;
		// 更新屏幕方向
		updateOrientation(true);
		WindowManager.LayoutParams params = ColorUtils.createFloatLayoutParams(activity);
		// 首次记录显示大小，之后沿用记录的大小
		if (-1 == savedWidth || -1 == savedHeight) {
			savedWidth = params.width;
			savedHeight = params.height;
		} else {
			params.width = savedWidth;
			params.height = savedHeight;
		}

		return params;
	}
	/**
	 * Fills the screen less an 8dp margin on each side: 16dp is taken from each dimension and the
	 * window is placed at 8dp,8dp. Without overlay permission, the PermissionChecker top offset is
	 * also cut from the height. For example, on 1080x1920 px where 16dp maps to 48 px, the window
	 * is 1032 wide and 1872 minus the offset high.
	 */
	WindowManager.LayoutParams createDefaultModeParams(
			Activity nowActivity) {
		if (nowActivity == null)
			return null;
		int offset = 0;
		boolean hasPermission = PermissionChecker
				.hasPermission(nowActivity);
		if (!hasPermission)
			offset = PermissionChecker
					.getTopOffset(nowActivity);
		DisplayMetrics metric = nowActivity.getResources()
				.getDisplayMetrics();
		int width = metric.widthPixels - DensityUtil
				.dip2px(nowActivity, 16);
		int height = metric.heightPixels - DensityUtil
				.dip2px(nowActivity, 16);
		Logger.log("DefaultModeGameVideoCtrl",
				"beforcheck: ", width, "x", height);
		Logger.log("DefaultModeGameVideoCtrl",
				"aftercheck: ", width, "x", height);
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, height - offset, 1000, 512 | 40, -2);
		params.type = type;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = DensityUtil
				.dip2px(nowActivity, 8);
		params.y = DensityUtil
				.dip2px(nowActivity, 8);

		return params;
	}
	   //更新视频悬浮窗的屏幕方向
	private boolean updateOrientation(boolean forceUpdate) {
		boolean isUpdated = false;
		if (activity != null) {
			// 获取当前屏幕方向
			int configOrientaiton = activity
					.getResources().getConfiguration().orientation;
			boolean curPortrait = configOrientaiton == Configuration.ORIENTATION_LANDSCAPE;
			// 获取状态
			boolean videoPortrait = videoView.isHasMobilePrompt();
			if (forceUpdate) {
				if (qHost) {
					qHost = false;
					LoginLauncher.setScreenOrientation(
							!curPortrait,
							activity);
					isUpdated = true;
				}
			} else if (curPortrait != videoPortrait) {
				qHost = true;
				LoginLauncher.setScreenOrientation(
						videoPortrait, activity);
				isUpdated = true;
			}
		}

		return isUpdated;
	}
	
	/**
	 * 创建精简模式窗口参数
	 * 
	 * @param context  上下文
	 * @return  参数
	 */
	final WindowManager.LayoutParams createSimpleModeParams(Activity context) {
		if (context == null)
			return null;
		// The XOR steps swap without a temporary. For example, width 384 and height 216 become
		// width 384^216, then height 384, then width 216.
		int width = DensityUtil.dip2px(context, 192);
		int height = DensityUtil.dip2px(context, 108);
        
		boolean portrait = videoView.
				isHasMobilePrompt();
		if (!portrait) { // XOR swap, 实现宽高互换
			width ^= height;
			height ^= width;
			width ^= height;
		}
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, height, 1000, 512 | 40, -2);
		params.type = type;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;

		int offset = 0;
		boolean hasPermission = PermissionChecker.hasPermission(context);
		if (!hasPermission)
			offset = PermissionChecker.getTopOffset(context);
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();

		// Anchors the window at the bottom-right: 28dp from the right edge, and 16dp plus any
		// permission offset from the bottom. For example, with a 1080 px screen, a 216 px window
		// and 28dp as 84 px, x is 780.
		params.x = dm.widthPixels - width
				- DensityUtil.dip2px(context, 28);
		params.y = dm.heightPixels - height - offset
				- DensityUtil.dip2px(context, 16);
		return params;
	}
	
	private WindowManager.LayoutParams createHiddenParams(
			Activity nowActivity) {
		if (nowActivity == null)
			return null;
		// Zero size, full transparency and no animation at -10000,-10000 keep the view attached
		// but unseen, so setVisibility can restore it with updateViewLayout.
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				0, 0, 1000, 512 | 40, -2);
		params.type = type;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = -10000;
		params.y = -10000;
		params.windowAnimations = 0;
		params.alpha = 0.f;
		return params;
	}

	final WindowManager.LayoutParams createBannerParams(Activity nowActivity) {
		if (nowActivity == null)
			return null;
		// This builder passes type itself as the constructor's third argument; the window is full
		// width and 50dp tall at the top-left.
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = DensityUtil
				.dip2px(nowActivity, 50.0f);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type, 512 | 40, -2);
		params.softInputMode = 16;
		params.type = type;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 0;
		return params;
	}
	final WindowManager.LayoutParams createFullScreenParams() {
		if (activity == null) {
			return null;
		}
		int type = WindowManager.LayoutParams.TYPE_APPLICATION;
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type, 512 | 40, PixelFormat.RGBA_8888);
		mLayoutParams.format = 1;
		mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		return mLayoutParams;
	}
	/**
	 * Returns exactly the full-screen params, so changes there affect dialogs too.
	 */
	final WindowManager.LayoutParams createDialogParams() {
		return createFullScreenParams();
	}
    /**
     * A 33.8x50dp strip at the top-left with a transparent pixel format.
     */
    final WindowManager.LayoutParams createSmallParams(Activity nowActivity) {
        if (nowActivity == null) {
            return null;
        }
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        int width = DensityUtil.dip2px(nowActivity, 33.8f);
        int height =DensityUtil.dip2px(nowActivity,50.0f);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(width, height, type, 512 | 40, PixelFormat.TRANSPARENT);
        mLayoutParams.softInputMode = 16; // WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mLayoutParams.type = type;
        mLayoutParams.format = 1;
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        return mLayoutParams;
    }
	/**
	 * Must run before any method that reads videoView; the VideoLayoutCallback receives this
	 * controller.
	 */
	@Override
	public View createView(FloatViewCallback callback) {
		videoView = new DefaultModeGameVideoView(activity, callback,
				message);
		videoView.setLayoutCallback(new VideoLayoutCallback(this));
		return videoView;
	}

	@Override
	public WindowManager.LayoutParams createLayoutParams() {
		if (activity == null)
			return null;
		
		return createVideoParams(activity);
		
		
	}

	@Override
	public void setVisibility(int visibility) {
		if (windowManager == null || activity == null || floatView == null)
			return;
		// GONE swaps in the hidden params and pauses playback. Any other value restores the saved
		// size from createVideoParams, resumes playback and rebinds dragging.
		if (View.GONE == visibility) {
			windowManager.updateViewLayout(floatView,
					createHiddenParams(activity));
			videoView.pause();
		} else {
			windowManager.updateViewLayout(floatView,
					createVideoParams(activity));
			videoView.resume();
			enableDrag();
		}
	}
	
	@Override
	public void close() {
		// The player is hidden and released before the base close runs, and videoView is null
		// afterwards.
		if(videoView != null)
		{
			videoView.setVisibility(View.GONE);
			videoView.release();
			videoView = null;
		}
		super.close();
	}
	@Override
	protected void enableDrag() {
		// Any old binding is removed first. The guard below can then return and leave the view
		// with no drag handling.
		disableDrag();

		if (floatView == null || windowManager == null || activity == null)
			return;

		// 默认模式与精简模式的窗口大小不同
		// 需要根据不同的窗口大小创建不同的touchListener
		if (touchListener == null) {
			// A listener is built only while touchListener is null, otherwise the existing one is
			// rebound. Modes other than default and simple leave it null, so
			// setOnTouchListener(null) clears dragging.
			ModeType mode = videoView.getCurrentMode();
			if (mode == ModeType.Type_Mode_Default)
				touchListener = new FloatTouchListener(activity,
						floatView, windowManager, createVideoParams(activity),
						true);
			else if (mode == ModeType.Type_Mode_Simple)
				touchListener = new FloatTouchListener(activity,
						floatView, windowManager, createSimpleModeParams(activity),
						false);
		}
		floatView.setOnTouchListener(touchListener);
	}
}
