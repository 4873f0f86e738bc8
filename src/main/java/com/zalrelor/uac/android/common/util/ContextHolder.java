/*
 * Keeps the application context in a weak reference for static helpers such as StatHelper's
 * buildUrl. The first setAppContext call also initializes ConfigStore, and later calls only swap
 * the reference.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Process;

import java.lang.ref.WeakReference;

/**
 * 用于获取Context
 */
public class ContextHolder {
	private static WeakReference appContext = null;

	/**
	 * Returns null, with a warning, if no context was set or it has been collected.
	 */
	public static Context getAppContext() {
		Context context = null;

		if (appContext != null) {
			context = (Context) appContext.get();
		}

		if (context == null) {
			Logger.warn("ContextUtils", "[pid:" + Process.myPid() + "] get applicaton context failed");
		}

		return context;
	}

	public static synchronized void setAppContext(Context context) {
		if (context != null) {
			// ConfigStore is initialized only here, so a later replacement never reinitializes it.
			if (appContext == null) {
				Context applicationContext = context.getApplicationContext();
				ConfigStore.getInstance().init(applicationContext);
				Logger.info("ContextUtils", "[appctx:" + applicationContext + "][old:null] set application context");
				appContext = new WeakReference(applicationContext);
			} else {
				Context current = (Context) appContext.get();
				Context applicationContext = context.getApplicationContext();
				
				// This is a reference comparison, and a cleared reference yields null, so any new
				// context replaces it.
				if (current != applicationContext) {
					Logger.info("ContextUtils", "[appctx:" + applicationContext + "][old:" + current + "] replace application context");
					appContext = new WeakReference(applicationContext);
				}
			}
		}
	}
}
