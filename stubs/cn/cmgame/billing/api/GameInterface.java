// Stand-in for the carrier billing SDK (outside code that can't be had here). It answers every
// purchase unpaid; only a test's own call to setBillingResult may set another answer. Its exit
// prompt is a dialog with confirm and cancel.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
	public static final int BILLING_RESULT_SUCCESS = 1;
	public static final int BILLING_RESULT_FAILED = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static int sResultCode = BILLING_RESULT_FAILED;
	private static Object sResultObj = null;
	private static boolean sInitialized = false;

	public static void setBillingResult(int resultCode, Object obj) {
		sResultCode = resultCode;
		sResultObj = obj;
	}

	public static void initializeApp(Activity activity) {
		sInitialized = true;
	}

	public static void doBilling(Activity activity, boolean isUseSim, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		// No payment screen appears in this stub: the answer is the set result, failed by default,
		// where the carrier SDK asks the user to pay.
		if (!sInitialized) {
			callback.onResult(BILLING_RESULT_FAILED, billingIndex, null);
			return;
		}
		callback.onResult(sResultCode, billingIndex, sResultObj);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
