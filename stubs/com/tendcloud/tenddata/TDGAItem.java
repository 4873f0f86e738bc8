// Stand-in for TalkingData's item events (outside code): logs each event.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs here; TalkingData reports each item event to its service.
 */
public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.d(TalkingDataGA.TAG, "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		Log.d(TalkingDataGA.TAG, "onUse " + item + " " + itemNumber);
	}
}
