package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

/** Values kept in a named SharedPreferences file. */
public class SpUtils {
    public static String getString(Context context, String key, String defValue, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
