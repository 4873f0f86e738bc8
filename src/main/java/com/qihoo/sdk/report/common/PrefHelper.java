/*
 * Names the stored date keys and checks whether a key exists in the shared "qhstat" preferences.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

public class PrefHelper {
    public enum PrefKey {
        StartDate, LastSendDate
    }

    public static boolean contains(Context context, String key) {
        return PrefUtil.prefs(context).contains(key);
    }
}
