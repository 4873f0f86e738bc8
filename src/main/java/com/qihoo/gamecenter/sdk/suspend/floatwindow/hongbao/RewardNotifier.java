/*
 * Shows a won reward as one toast with the name and value joined by a space, so "Gold" and "10"
 * toast "Gold 10".
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

public class RewardNotifier {
	/** Toasts the reward won: its name and value. */
	public static void showReward(Activity activity, String customName, String value) {
		ToastUtils.show(activity, customName + " " + value);
	}
}
