/*
 * Each level joins its pieces with no separator and writes the result once, at debug, info or
 * error level.
 */
package com.qihoo.gamecenter.sdk.support.utils;

import android.util.Log;

/** Logs the pieces of a message joined together; a Throwable piece adds its stack trace. */
public class SdkLogger {
    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msgs) {
            // For example, ("bad reply ", e) logs the text followed by e's full stack trace. A
            // null piece prints as "null".
            sb.append(m instanceof Throwable ? Log.getStackTraceString((Throwable) m) : String.valueOf(m));
        }
        return sb.toString();
    }

    public static void debug(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void log(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }
}
