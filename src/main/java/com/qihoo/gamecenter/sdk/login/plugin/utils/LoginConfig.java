/*
 * Static pass-throughs onto LoginSession that give the plugin and the float window one place to
 * read and write the session. Nothing is cached here, so each getter reflects the latest set or
 * reset.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;

/** The login state as the plugin and the float window see it; kept in LoginSession. */
public class LoginConfig {
    public static String getAccessToken() {
        return LoginSession.getAccessToken();
    }

    public static String getAccountName() {
        return LoginSession.getAccount();
    }

    public static String getAvatarUrl() {
        return LoginSession.getHeadImage();
    }

    public static String getUid() {
        return LoginSession.getUserId();
    }

    public static void reset() {
        LoginSession.reset();
    }

    public static void setQt(String qt) {
        LoginSession.setQt(qt);
    }

    /**
     * Writes the qid into LoginSession's user id, the same slot that LoginData.setUserId writes
     * and getUid reads. The context is not read.
     */
    public static void setQid(Context context, String qid) {
        LoginSession.setUserId(qid);
    }

    public static void setExtraData(String extraData) {
        LoginSession.setExtraData(extraData);
    }

    public static void setExtraInfo(String extraInfo) {
        LoginSession.setExtraInfo(extraInfo);
    }

    public static String getQt() {
        return LoginSession.getQt();
    }
}
