// Stand-in for TalkingData's virtual-currency events (outside code): logs each event.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs; TalkingData's class records these events for its analytics service.
 */
public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		Log.d(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.d(TalkingDataGA.TAG, "onReward " + virtualCurrencyAmount + " " + reason);
	}
}
