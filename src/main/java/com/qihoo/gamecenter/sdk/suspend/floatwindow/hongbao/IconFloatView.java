/*
 * Shows a red-packet icon with a hidden text bar beside the host floating icon, reusing the host's
 * window layout params. show adds the view and starts a 3-2-1 countdown driven by handler. When
 * the countdown ends, a looping animation plays, a 5-second auto close is scheduled and the icon
 * becomes clickable. A click sends a HongbaoRequest, whose result either shows a message or starts
 * a HongbaoManager task, after which auto close is rescheduled. Closing removes the view and tells
 * closeListener through onCheck, unless a valid fetch task is still running.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconDimens;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.HongbaoResponse.HongbaoInfo;
import com.qihoo.gamecenter.sdk.suspend.stat.FloatStatistics;
import com.qihoo.gamecenter.sdk.support.image.ImageLoader;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

public class IconFloatView extends BaseFloatWindow {
	/**
	 * Host icon callback. It supplies the window params and receives refresh and click events,
	 * which dismissListener also forwards to it.
	 */
	AppCheck.Callback host = null;
	View contentView = null;
	ImageView iconView = null;
	private TextView textView = null;

	private Handler handler = new Handler();

	// 定时显示效果
	private int countDown = 0;

	// 抢红包任务
	HongbaoManager fetchTask = null;

	// 关闭监听
	HongbaoCheckListener closeListener = null;

	/**
	 * Entry whose paramStr requestHongbao sends. When it is null, requestHongbao returns false.
	 */
	private HongbaoInfo hongbaoInfo = null;

	private AnimationDrawable iconAnimation = null;

	public IconFloatView(Activity activity, AppCheck.Callback iconView, HongbaoCheckListener closeListener, HongbaoInfo hongbaoInfo) {
		super(activity);
		this.host = iconView;
		this.closeListener = closeListener;
		this.hongbaoInfo = hongbaoInfo;
	}

	@Override
	public void show() {
		// contentView == null stops a second show from adding another view. The side comes from
		// the host's gravity, so the text bar sits toward the inside of the screen.
		if (activity != null && host != null && contentView == null) {
			WindowManager.LayoutParams targetLayoutParams = host.getLayoutParams();
			if (targetLayoutParams != null) {
				boolean rightSide = (targetLayoutParams.gravity & Gravity.RIGHT) == Gravity.RIGHT;
				View contentView = createContentView(rightSide);

				if (contentView != null) {
					// 显示在目标左边 宽高参数使用目标宽高参数
					if (addView(contentView, targetLayoutParams)) {
						this.contentView = contentView;
					}
					// 开始倒计时
					startCountDown();
				}
			}
		}
	}

	/**
	 * 开始抢红包
	 */
	protected void startHongbaoFetch(HongbaoResult result) {
		// fetchTask == null makes this a one-time start per view. dismissListener is passed so the
		// task's callbacks reach host and, after dismissal, closeListener.
		if (activity != null && (fetchTask == null)) {
			fetchTask = new HongbaoManager(activity, dismissListener);
			fetchTask.start();

			/* 上报成功显示 */
			FloatStatistics.report("360FloatSdk_hongbao_show_result", activity.getPackageName(), activity.getApplicationContext());
		}
	}

	/**
	 * 显示提示信息并且显示空的图标
	 */
	protected void showMessage(String msg) {
		// Shows the text bar and replaces the icon image. After dismiss this does nothing, because
		// dismiss clears textView and iconView.
		if (activity != null && textView != null && iconView != null && !TextUtils.isEmpty(msg)) {
			textView.setText(msg);
			textView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(activity).display(iconView, 67108952);
		}
	}

	@Override
	public void hide() {
		// Unlike the auto-close path, hide also destroys any running fetch task.
		dismiss();
		// 取消抢红包任务
		cancelFetch();
	}

	/**
	 * 显示奖励提示toast
	 */
	protected void showRewardToast(HongbaoResult data) {
		if (data != null) {
			// Only type 1 results produce a reward notice.
			if (data.type == 1) {
				RewardNotifier.showReward(activity, data.customName, data.value);
			}
		}
	}

	/**
	 * 隐藏自身
	 */
	protected void dismiss() {
		// 停止动画
		stopIconAnimation();
		// Clearing these fields turns later showMessage and animation calls into no-ops. It also
		// lets the requestHongbao callback detect that the view is gone.
		if (contentView != null) {
			removeView(contentView);
			contentView = null;
			iconView = null;
			textView = null;
		}

		// 取消计时
		stopCountDown();

		// 取消延迟关闭
		cancelAutoClose();
	}

	/**
	 * 处理请求结果
	 */

	protected void handleFetchResult(HongbaoResult product) {
		// errno 0 with type -1 means nothing was won. errno 0 with any other type starts the fetch
		// task and may show a reward. 4001 shows a login-expired message, and every other errno
		// shows the not-won message. The animation is stopped first so the icon can take the
		// message image.
		if (product != null && activity != null) {
			stopIconAnimation();
			if (product.errno == 0) {
				if (product.type == -1) {
					showMessage("您未抢到，请您关注下次开奖时间！");
				} else {
					startHongbaoFetch(product);
					// 奖励的红包需要toast提示一下
					showRewardToast(product);
				}
			} else if (product.errno == 4001) {
				showMessage("登录已经已经失效，请重新登录!");
			} else {
				showMessage("您未抢到，请您关注下次开奖时间！");
			}
		}
	}

	/**
	 * 取消 拉取任务
	 */
	protected void cancelFetch() {
		if (fetchTask != null) {
			fetchTask.destroy();
			fetchTask = null;
		}
	}

	/**
	 * Picks the image for the current tick. Values 1 and 2 have their own images; any other value,
	 * including 3, uses the default.
	 */
	protected int getCountDownIconRes(int countDown) {
		int res = 67108951;
		switch (countDown) {
		case 1:
			res = 67108949;
			break;
		case 2:
			res = 67108950;
			break;
		}
		return res;
	}

	protected View createContentView(boolean rightSide) {
		View result = null;
		if (activity != null) {

			LinearLayout.LayoutParams lp = null;
			LinearLayout linearLayout = new LinearLayout(activity);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);

			// 计时图标
			int w = FloatingIconDimens.getIconSize(activity);
			int h = w;

			// 动画图标
			lp = new LinearLayout.LayoutParams(w, h);
			ImageView animateIconView = new ImageView(activity);
			animateIconView.setLayoutParams(lp);
			animateIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			this.iconView = animateIconView;

			// 文本
			h = w - DensityUtil.dp2px(activity, 15.0f);
			// The text bar keeps a 320:130 ratio, with a height 15 dp less than the icon. For
			// example, a 150 px icon at density 2 gives h = 120 and w = 38400 / 130 = 295 after
			// integer division.
			w = (h * 320) / 130;
			lp = new LinearLayout.LayoutParams(w, h);

			TextView mTv = new TextView(activity);
			mTv.setPadding(DensityUtil.dp2px(activity, 15.0f), 0, DensityUtil.dp2px(activity, 5.0f), 0);
			// On the right side the padding is an even 10 dp on both ends instead of 15 and 5.
			if (rightSide) {
				mTv.setPadding(DensityUtil.dp2px(activity, 10.0f), 0, DensityUtil.dp2px(activity, 10.0f), 0);
			}
			mTv.setLayoutParams(lp);
			mTv.setTextColor(0xFFFFFFFF);
			mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2pxF(activity, 12.0f));
			mTv.setGravity(Gravity.CENTER_VERTICAL);
			this.textView = mTv;
			this.textView.setVisibility(View.GONE);

			// 靠右显示时，文本条放在前面
			if (rightSide) {
				ImageLoader.getInstance(activity).display(this.textView, 67108959);
				linearLayout.addView(mTv);
				linearLayout.addView(animateIconView);
			} else {
				ImageLoader.getInstance(activity).display(this.textView, 67108958);
				linearLayout.addView(animateIconView);
				linearLayout.addView(mTv);
			}

			result = linearLayout;
		}
		return result;
	}

	/**
	 * 延迟隐藏
	 */
	private Runnable autoCloseRunnable = new Runnable() {

		@Override
		public void run() {
			// 延迟隐藏
			dismiss();
			if (host != null) {
				host.onRefresh();
			}

			// While a valid fetch task is still running, onCheck is left to
			// dismissListener.onFloatHide. That method fires it only once contentView is null, as
			// it now is.
			if (fetchTask == null || !fetchTask.checkValid()) {
				if (closeListener != null) {
					closeListener.onCheck();
				}
			}
		}
	};

	/**
	 * 开始自动关闭
	 */
	protected void scheduleAutoClose() {
		if (handler != null) {
			// Each call posts another copy. cancelAutoClose removes every pending copy at once,
			// which the click handler relies on before rescheduling.
			handler.postDelayed(autoCloseRunnable, 5000);
		}
	}

	/**
	 * 取消自动关闭
	 */
	protected void cancelAutoClose() {
		if (handler != null) {
			handler.removeCallbacks(autoCloseRunnable);
		}
	}

	/**
	 * 请求抢红包
	 */
	protected boolean requestHongbao() {
		boolean b = false;
		if (activity != null && hongbaoInfo != null) {
			HongbaoRequest.startFetch(activity, hongbaoInfo.paramStr, new HongbaoListener() {

				@Override
				public void onResult(HongbaoResult result) {
					SdkLogger.debug("IconFloatView", "FetchHongbaoRequest complete!");
					// The request may finish after dismiss. A null contentView means the view is
					// gone, so the result is dropped and no close is rescheduled.
					if (contentView == null) {
						return;
					}
					handleFetchResult(result);
					// 重新开始定时关闭
					scheduleAutoClose();
				}
			});
			b = true;
		}
		return b;

	}

	/**
	 * 开启动画
	 */
	protected void startIconAnimation() {
		if (iconView != null) {
			// Built once and reused: three 200 ms frames loop in a 600 ms cycle. stopIconAnimation
			// drops it, so the next start rebuilds it.
			if (iconAnimation == null) {
				iconAnimation = new AnimationDrawable();
				iconAnimation.addFrame(ImageLoader.getInstance(activity).getDrawable(67108954), 200);
				iconAnimation.addFrame(ImageLoader.getInstance(activity).getDrawable(67108955), 200);
				iconAnimation.addFrame(ImageLoader.getInstance(activity).getDrawable(67108956), 200);
				iconAnimation.setOneShot(false);
			}
			iconView.setImageDrawable(iconAnimation);
			iconAnimation.start();
		}
	}

	/**
	 * 停止图标动画回收资源
	 */
	protected void stopIconAnimation() {
		if (iconAnimation != null) {
			iconAnimation.stop();
			iconAnimation = null;
		}
	}

	/**
	 * 刷新计时 动画图标|静止图标
	 */
	private Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {
			/* 显示红包图标, 显示3 2 1 红包 */
			tickCountDown();
		}
	};

	/**
	 * 开始计时
	 */
	protected void startCountDown() {
		if (handler != null) {
			// The tick is posted rather than run inline, so countDown is already 3 when it runs.
			// Ticks then show 3, 2 and 1 one second apart, and the fourth tick, at countDown 0,
			// ends the countdown.
			handler.postDelayed(countDownRunnable, 0);
		}
		countDown = 3;
	}

	/**
	 * 停止计时
	 * */
	protected void stopCountDown() {
		if (handler != null) {
			handler.removeCallbacks(countDownRunnable);
		}
		countDown = 0;
	}

	protected AppCheck.Callback dismissListener = new AppCheck.Callback() {

		@Override
		public void onRefresh() {
			host.onRefresh();
		}

		@Override
		public WindowManager.LayoutParams getLayoutParams() {
			return host.getLayoutParams();
		}

		@Override
		public void onItemClicked(boolean isClicked, String type) {
			host.onItemClicked(isClicked, type);
		}

		@Override
		public void onFloatHide() {
			// closeListener is notified only after this view was dismissed. While the view is
			// still shown, the auto-close path handles that.
			if (contentView == null) {
				closeListener.onCheck();
			}
		}
	};

	/**
	 * 显示动画图标以及文字提示
	 */
	protected void tickCountDown() {
		// 图标
		SdkLogger.debug("IconFloatView", "updateIconView [mCountDown=" + countDown + "]");
		if (activity != null) {
			if (countDown <= 0) {
				stopCountDown();
				// 定时延迟隐藏
				scheduleAutoClose();
				// 开始动画
				startIconAnimation();
				// 设置点击事件
				if (iconView != null) {
					iconView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (activity != null) {
								// 取消定时隐藏
								cancelAutoClose();
								// Each failure reschedules auto close so the view still goes away.
								// On success, auto close stays cancelled until the request
								// callback reschedules it.
								if (!LoginLauncher.isNetworkAvailable(activity)) {
									ToastUtils.show(activity, "网络环境不通，请检查后重试", Gravity.BOTTOM);
									scheduleAutoClose();
								} else if (!requestHongbao()) {
									ToastUtils.show(activity, "请求异常!", Gravity.BOTTOM);
									scheduleAutoClose();
								} else {
									// 上报抢红包
									FloatStatistics.report("360FloatSdk_hongbao_clicked", activity.getPackageName(), activity.getApplicationContext());
									if (iconView != null)
										iconView.setClickable(false); // 防止连续点击
								}
							}
						}
					});
				}
			} else {
				// 下次显示
				if (handler != null) {
					handler.postDelayed(countDownRunnable, 1000);
				}
				// The next tick is posted before the image changes, and countDown is decremented
				// afterwards, so the image matches the value on entry.
				ImageLoader.getInstance(activity).display(iconView, getCountDownIconRes(countDown));
				countDown--;

			}
		}
	}

}
