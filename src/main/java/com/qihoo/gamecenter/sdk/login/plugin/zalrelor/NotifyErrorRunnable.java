/*
 * Carries one error report to the handler thread, where run() hands the stored values to the
 * listener unchanged.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

class NotifyErrorRunnable implements Runnable{

		final ZalreLorLogin outer;
		final int errno;
		final String type;
		final String errMsg;

		NotifyErrorRunnable(ZalreLorLogin outer, int errno, String type, String errMsg) {
			this.outer = outer;
			this.errno = errno;
			this.type = type;
			this.errMsg = errMsg;
		}

		@Override
		public void run() {
			outer.listener.onLoginError(errno, type, errMsg);
		}

	}
