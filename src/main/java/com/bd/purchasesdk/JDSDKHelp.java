package com.bd.purchasesdk;

import android.app.Activity;
import android.content.res.Configuration;

import cn.cmgame.billing.api.GameInterface;

import com.elvevel.rzgs.njjd.MainActivity;
import com.qihoo.gamecenter.sdk.login.plugin.zalrelor.ZalreLorLoginManager;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionLauncher;
import com.qihoo.gamecenter.sdk.support.gameupdate.GameUpdateManager;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck;
import com.qihoo.sdk.report.QHStatAgent;

/**
 * The game's billing and SDK facade: billing goes to the carrier SDK, and the start sets the
 * gamecenter SDK going with the login.
 */
public class JDSDKHelp {
	/**
	 * Start-up order: carrier billing first, then the gamecenter pieces (stats, union launcher,
	 * update check, app check, login manager), and last the container. This order means all of
	 * them are set up before MainActivity.startContainer is called.
	 */
	public static void initializeApp(Activity activity) {
		GameInterface.initializeApp(activity);
		QHStatAgent.init(activity);
		GameUnionLauncher.init(activity);
		GameUpdateManager.getInstance().startUpdateCheck(activity, false);
		AppCheck.getInstance().init(activity, activity);
		ZalreLorLoginManager.getInstance().init(activity);
		// The container gets the activity's current orientation, worked out from its
		// configuration, rather than a fixed one.
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		MainActivity.startContainer(activity, landscape);
	}

	/**
	 * Passes straight to the carrier SDK. The IPayCallback receives the result, and this method
	 * adds nothing of its own.
	 */
	public static void doBilling(Activity activity, boolean isUseSim, boolean isRepeated, String billingIndex,
			String cpParam, GameInterface.IPayCallback callback) {
		GameInterface.doBilling(activity, isUseSim, isRepeated, billingIndex, cpParam, callback);
	}

	public static void exit(Activity activity, GameInterface.GameExitCallback callback) {
		GameInterface.exit(activity, callback);
	}

	public static boolean isMusicEnabled(Activity activity) {
		return GameInterface.isMusicEnabled();
	}

	/**
	 * Always true.
	 */
	public static boolean isStandardVersion() {
		return true;
	}
}
