/*
 * Keeps one boolean in the private "login_switch" preferences file. isSwitched returns defValue
 * until setSwitched has written it once.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

/** Whether the two login codes are swapped (kept in preferences). */
public class LoginSwitchUtils {
    private static final String PREFS = "login_switch";
    private static final String KEY = "switched";

    public static boolean isSwitched(Context context, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, defValue);
    }

    public static void setSwitched(Context context, boolean switched) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so an
        // isSwitched call right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, switched).apply();
    }
}
