/*
 * Shows a one-line message in its own panel window near the top centre of the screen and removes
 * it after 5 seconds. show builds the text view and window params, adds the view and schedules
 * hideRunnable on handler. hide removes the view and cancels any pending hide, so an early hide
 * also stops the timer.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.support.image.ImageLoader;

/*off*/
public class TipFloatView extends BaseFloatWindow {

	private View tipView = null;

	private Handler handler = new Handler();

	private String message = null;

	public TipFloatView(Activity activity, String message) {
		super(activity);
		this.message = message;
	}

	@Override
	public void show() {
		if (activity != null && tipView == null) {
			View view = createTextView();
			// 添加到窗口
			if (addView(view, createLayoutParams())) {
				tipView = view;
			}

			scheduleHide();
		}
	}

	@Override
	public void hide() {
		// The null check lets hide run when the add failed or the view was already removed,
		// without removing it twice.
		if (tipView != null) {
			removeView(tipView);
			tipView = null;
		}
		cancelHide();
	}

	/**
	 * 创建窗口参数
	 */
	protected WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params = null;
		if (activity != null) {
			Resources resources = activity.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			int w = metrics.widthPixels;
			int h = metrics.heightPixels;
			int sw = w;
			if (w > h) {
				sw = h;
			}
			// Width is 200 dp, capped at the shorter screen side less 50 px. For example, with a
			// shorter side of 360 px at density 2, 400 > 360, so w = 310.
			w = DensityUtil.dp2px(activity, 200.0f);
			if (w > sw) {
				// 左右各25空
				w = (sw - 50);
			}
			// The window takes no focus and lets touches outside it pass to windows behind, so the
			// game keeps its input. The height wraps the single text line.
			params = new WindowManager.LayoutParams(w, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

			// This format replaces the TRANSLUCENT value given to the constructor.
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.x = 0;
			params.y = DensityUtil.dp2px(activity, 50.0f);
		}
		return params;
	}

	/**
	 * 创建界面
	 */
	protected View createTextView() {
		TextView tv = null;
		if (activity != null) {
			tv = new TextView(activity) {
				// A TextView marquee scrolls only while the view is focused or selected. The
				// window is not focusable, so reporting focus keeps long messages scrolling.
				@Override
				public boolean isFocused() {
					return true;
				}
			};
			tv.setTextColor(0xFFFFFFFF);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2pxF(activity, 15.0f));
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine();
			// 背景
			ImageLoader.getInstance(activity).display(tv, 201326681);
			// 边距
			tv.setPadding(DensityUtil.dp2px(activity, 10.0f), DensityUtil.dp2px(activity, 5.0f), DensityUtil.dp2px(activity, 10.0f), DensityUtil
					.dp2px(activity, 5.0f));
			// 滚动
			tv.setMarqueeRepeatLimit(-1);
			// The repeat limit of -1 set above makes the marquee repeat without end.
			tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// 文本
			tv.setText(message);
		}

		return tv;
	}

	/** 延迟隐藏 */
	protected void scheduleHide() {
		if (handler != null) {
			handler.postDelayed(hideRunnable, 5000);
		}
	}

	/** 取消延迟隐藏 */
	protected void cancelHide() {
		if (handler != null) {
			handler.removeCallbacks(hideRunnable);
		}
	}

	/** 任务 */
	private Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			hide();
		}
	};
}
