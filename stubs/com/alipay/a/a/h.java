// Stand-in for the Alipay SDK's stack-trace helper.
package com.alipay.a.a;

import android.util.Log;

public class h {
	public static String a(Throwable t) {
		return Log.getStackTraceString(t);
	}
}
