package com.qihoo.gamecenter.sdk.common.account;

/**
 * The one store of the signed-in user's state. The login writes it (also through the login plugin's
 * LoginData and LoginConfig), every part reads it: account = account name, user id = qid = uid,
 * head image = avatar url.
 */
public class LoginSession {
    private static String account;
    private static String userId;
    private static String accessToken;
    private static String qt;
    private static String extraData;
    private static String extraInfo;
    private static String headImage;
    private static String nickname;
    private static boolean standaloneCall;
    private static boolean qikuLogin;

    /** Forgets the signed-in user. */
    public static synchronized void reset() {
        account = null;
        userId = null;
        accessToken = null;
        qt = null;
        extraData = null;
        extraInfo = null;
        headImage = null;
        nickname = null;
        qikuLogin = false;
    }

    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized void setAccount(String value) {
        account = value;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized void setUserId(String value) {
        userId = value;
    }

    public static String getQid() {
        return getUserId();
    }

    public static synchronized String getAccessToken() {
        return accessToken;
    }

    /** The key of the signed-in session that the SDK's servers take: the access token. */
    public static String getSessionKey() {
        return getAccessToken();
    }

    public static synchronized void setAccessToken(String value) {
        accessToken = value;
    }

    public static synchronized String getQt() {
        return qt;
    }

    public static synchronized void setQt(String value) {
        qt = value;
    }

    public static synchronized void setExtraData(String value) {
        extraData = value;
    }

    public static synchronized void setExtraInfo(String value) {
        extraInfo = value;
    }

    public static synchronized String getHeadImage() {
        return headImage;
    }

    public static synchronized void setHeadImage(String value) {
        headImage = value;
    }

    public static synchronized void setNickname(String value) {
        nickname = value;
    }

    public static synchronized void setStandaloneCall(boolean value) {
        standaloneCall = value;
    }

    public static synchronized void setQikuLogin(boolean value) {
        qikuLogin = value;
    }
}
