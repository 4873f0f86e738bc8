/*
 * Wraps the click notice for ZalreLorLogin so that it can be posted. Running it calls
 * on360LoginClick, with no arguments, on the login's listener.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

/**
 * Runs on the handler thread. outer.listener is read at run time, not at post time.
 */
class NotifyClickIn360Runnable implements Runnable{

		final ZalreLorLogin outer;

		NotifyClickIn360Runnable(ZalreLorLogin outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			outer.listener.on360LoginClick();
		}

	}
