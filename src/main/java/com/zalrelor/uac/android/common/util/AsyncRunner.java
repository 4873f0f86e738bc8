/*
 * Runs tasks on one shared cached pool, which creates threads on demand and reuses idle ones.
 */
package com.zalrelor.uac.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在共用的线程池中执行任务。
 */
public class AsyncRunner {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
