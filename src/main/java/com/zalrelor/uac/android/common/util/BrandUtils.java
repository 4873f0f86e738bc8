/*
 * Returns the build brand lowercased with the US locale, so case mapping does not vary with the
 * device language, or an empty string when the brand is absent.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 设备品牌(小写)。
 */
public class BrandUtils {
	public static String getBrand(Context context) {
		return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
	}

	public static String getBrand() {
		return getBrand(ContextHolder.getAppContext());
	}
}
