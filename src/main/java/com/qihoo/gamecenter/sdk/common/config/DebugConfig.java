package com.qihoo.gamecenter.sdk.common.config;

/** The SDK's debug switch: the system property "sdk.debug". */
public class DebugConfig {
    public static boolean isDebug() {
        return Boolean.getBoolean("sdk.debug");
    }
}
