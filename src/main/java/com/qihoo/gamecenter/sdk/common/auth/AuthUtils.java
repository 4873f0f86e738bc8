package com.qihoo.gamecenter.sdk.common.auth;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;

/** The signed-in user's Q and T cookies, read from the qt the login stored ("Q=...; T=..."). */
public class AuthUtils {
    public static String[] getQAndT() {
        String qt = LoginSession.getQt();
        if (TextUtils.isEmpty(qt)) {
            return null;
        }
        String q = null;
        String t = null;
        for (String part : qt.split(";")) {
            part = part.trim();
            if (part.startsWith("Q=")) {
                q = part.substring(2);
            } else if (part.startsWith("T=")) {
                t = part.substring(2);
            }
        }
        return new String[] {q, t};
    }
}
