/*
 * Reads the qid straight from LoginSession on every call, with no caching, so the result follows
 * resets at once.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;

/** The signed-in user's ids. */
public class UserInfoUtils {
    public static String getQid() {
        return LoginSession.getQid();
    }
}
