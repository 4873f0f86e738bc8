/*
 * Looks the class up by name and calls a public static one-argument method on it. A missing class
 * is only logged, but a missing method or a call that throws reaches the caller.
 */
package com.zalrelor.uac.android.common.stat;

import com.zalrelor.uac.android.common.util.Logger;

/**
 * 以反射调用可选的统计库的静态方法; 库不存在时什么也不做。
 */
public class StatReflection {
	public static void invoke(String className, String method, Class argType, Object arg) throws Exception {
		Class cls;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Logger.debug("StatReflection", className + " not present");
			return;
		}
		cls.getMethod(method, argType).invoke(null, arg);
	}
}
