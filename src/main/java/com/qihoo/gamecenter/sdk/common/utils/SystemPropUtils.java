package com.qihoo.gamecenter.sdk.common.utils;

/** Reads a system property through the hidden android.os.SystemProperties; "" if it can't be read. */
public class SystemPropUtils {
    public static String get(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = cls.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Throwable e) {
            return "";
        }
    }
}
