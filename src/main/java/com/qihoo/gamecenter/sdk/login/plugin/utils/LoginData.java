/*
 * The write side of a finished login. Each setter stores straight into LoginSession, where
 * LoginConfig reads the values back.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;

/** Where a finished login stores its user; kept in LoginSession. */
public class LoginData {
    private static boolean socialShareDebug;

    /**
     * The context is not read; the account goes straight to LoginSession.
     */
    public static void setAccount(Context context, String account) {
        LoginSession.setAccount(account);
    }

    public static void setUserId(String userId) {
        LoginSession.setUserId(userId);
    }

    public static void setAccessToken(String accessToken) {
        LoginSession.setAccessToken(accessToken);
    }

    public static void setSocialShareDebug(boolean debug) {
        socialShareDebug = debug;
    }
}
