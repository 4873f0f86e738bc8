/*
 * A process-wide list of the activities opened by the payment flow. clear() closes them all at
 * once.
 */
package com.fentenix.interfaces.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// 支付流程打开的界面
public class ActivityStack {
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void clear() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped, so none is asked to finish twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is emptied after the loop. Removing entries inside the for-each loop would
		// throw ConcurrentModificationException.
		activities.clear();
	}
}
