/*
 * init keeps a static context, and register adds a gift view to a shared list once and fetches
 * that view's balance. refreshBalance fetches on a new thread and posts the result to the main
 * thread, where the views are updated. After reset empties the list and drops the context,
 * refreshes and recharge do nothing until init runs again.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.wukong.pay.PayLauncher;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额: fetches the user's peaches and bananas for the gift views and opens the recharge screen.
 */
public class RechargeHelper {
	/**
	 * Set when the recharge screen opens; the video view refreshes the balance when its activity
	 * resumes and clears it.
	 */
	public static boolean backFromCharge = false;
	static Context context;
	/**
	 * Holds views until reset; register skips a view that is already present.
	 */
	static final List views = new ArrayList();
	static final Handler handler = new Handler(Looper.getMainLooper());

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void register(SendGiftView view) {
		if (!views.contains(view)) {
			views.add(view);
		}
		refreshBalance(view);
	}

	public static void updateBalance(SendGiftView view, int coin, int peach) {
		// The arguments come as coin then peach, but setBalances takes peach then coin.
		view.setBalances(peach, coin);
	}

	/**
	 * Fetches the balance and shows it on the view, or on every registered view when null. A failed
	 * fetch puts up the view's reload button.
	 */
	public static void refreshBalance(final SendGiftView view) {
		// Read once into a local, so the thread keeps this context even if reset clears the field
		// in the meantime.
		final Context ctx = context;
		if (ctx == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				PeachProfile profile = null;
				try {
					profile = GiftSendRequest.fetchProfile(ctx);
				} catch (Exception e) {
					Logger.error("RechargeHelper", "fetch balance error: ", e);
				}
				final PeachProfile balance = profile;
				// Views are touched only on the main looper, because the fetch ran on a background
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Copied, so the loop does not iterate the shared list itself.
						List targets = new ArrayList(views);
						if (view != null) {
							targets.clear();
							targets.add(view);
						}
						for (int i = 0; i < targets.size(); i++) {
							SendGiftView target = (SendGiftView) targets.get(i);
							if (balance != null) {
								updateBalance(target, balance.getCoin(), balance.getPeach());
							} else {
								target.release();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Opens the recharge screen in the SDK's container, over the video's activity.
	 */
	public static void recharge() {
		if (context != null) {
			backFromCharge = true;
			Intent intent = new Intent();
			intent.putExtra("function_code", PayLauncher.FUNCTION_CODE);
			Matrix.execute(context, intent, null);
		}
	}

	public static void reset() {
		views.clear();
		context = null;
	}
}
