/*
 * Runnable base whose toString returns its given name, or "task" when it is built without one.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 后台任务的基类: 带名字的 Runnable。
 */
public abstract class BaseTask implements Runnable {
	private String name = null;

	public BaseTask() {
		this("task");
	}

	public BaseTask(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
