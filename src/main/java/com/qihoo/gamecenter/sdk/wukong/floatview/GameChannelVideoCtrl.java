/*
 * Shows a GameChannelVideoListView built from the base controller's activity and message, in a
 * window whose params come straight from ColorUtils.createFloatLayoutParams.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.wukong.ShowListener;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelVideoListView;

public class GameChannelVideoCtrl extends BaseFloatViewCtrl {
	public GameChannelVideoCtrl(Activity nowActivity, ShowListener mCallback) {
		super(nowActivity, mCallback);
	}

	@Override
	public View createView(FloatViewCallback callback) {

		return new GameChannelVideoListView(activity, callback,
				message);
	}

	@Override
	public WindowManager.LayoutParams createLayoutParams() {
		// No size is remembered between calls; each show gets fresh ColorUtils params.
		return ColorUtils.createFloatLayoutParams(activity);
	}
}
