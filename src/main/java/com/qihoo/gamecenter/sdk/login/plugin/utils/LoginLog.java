package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Log;

/** The login plugin's log: each call joins its parts into one line. */
public class LoginLog {
    public static void log(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Throwable t = parts.length > 0 && parts[parts.length - 1] instanceof Throwable
                ? (Throwable) parts[parts.length - 1] : null;
        Log.e(tag, join(parts), t);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
