package com.qihoo.gamecenter.sdk.login.plugin;

/** The login UI's messages by key. */
public class ResourceUtils {
    public static String getString(LoginEventListener key) {
        return key.text;
    }
}
