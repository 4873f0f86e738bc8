package com.zalrelor.uac.android.common.util;

/** Null-safe string checks. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
