/*
 * Runnable that posts one batch of info records to the info stat path when StatHelper's executor
 * runs it.
 */
package com.zalrelor.uac.android.common.stat;

final class InfoStatTask implements Runnable {
	final String message;

	InfoStatTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		StatHelper.upload(StatHelper.buildUrl("uac/m/statreport/info").toString(), message);
	}
}
