package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

/** Values kept in a named SharedPreferences file. */
public class SpUtils {
    public static String getString(Context context, String key, String defValue, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
