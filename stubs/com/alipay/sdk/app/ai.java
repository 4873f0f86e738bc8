// Stand-in for the Alipay app's pay call: no Alipay app takes money here, so it answers that the result
// is still being confirmed (8000) and the merchant's server decides.
package com.alipay.sdk.app;

import android.app.Activity;

public class ai {
	public ai(Activity activity) {
	}

	public String a(String payInfo) {
		return "resultStatus={8000};memo={};result={" + payInfo + "}";
	}
}
