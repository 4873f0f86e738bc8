// Stand-in for the Alipay app's pay call: no Alipay app takes money here, so it answers that the result
// is still being confirmed (8000) and the merchant's server decides; only a test's own call sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class ai {
	/** Set only by a test's own call. */
	public static boolean paid = false;

	public ai(Activity activity) {
	}

	public String a(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={8000};memo={};result={" + payInfo + "}";
	}
}
