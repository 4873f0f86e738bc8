/*
 * Runnable that posts one error report body to the error stat path when StatHelper's executor runs
 * it.
 */
package com.zalrelor.uac.android.common.stat;

final class ErrorStatTask implements Runnable {
	final String message;

	ErrorStatTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		StatHelper.upload(StatHelper.buildUrl("uac/m/statreport/error").toString(), message);
	}
}
