/*
 * Holds one process-wide pay result listener in a static field, and each call to setPayListener
 * replaces the previous one.
 */
package com.fentenix.interfaces.callback;

public class PayCallbackRegistry {
	private static PayResultListener payListener;

	public static void setPayListener(PayResultListener listener) {
		payListener = listener;
	}
}
