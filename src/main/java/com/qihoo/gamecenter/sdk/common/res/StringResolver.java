package com.qihoo.gamecenter.sdk.common.res;

/** The SDK's own texts by key. */
public class StringResolver {
    public enum StringResKey {
        network_not_connected
    }

    public static String getString(StringResKey key) {
        switch (key) {
            case network_not_connected:
                return "网络未连接，请检查网络设置";
            default:
                return "";
        }
    }
}
