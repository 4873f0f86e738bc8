package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DensityUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's channel, from the manifest's meta-data "channel"; "" when none is declared. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The account server's address: the login part's server base. */
    public static String getServerUrl(Context context) {
        return System.getProperty("server.login", "http://login.example");
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Text sizes are given in dip and used as they are. */
    public static float scaleTextSize(Context context, float size) {
        return size;
    }

    public static float adjustTextSize(Context context, float size) {
        return size;
    }

    public static float getTextSize(Context context, float size) {
        return size;
    }

    public static float dpToFloat(Context context, float size) {
        return size;
    }

    public static float scaleSize(Context context, float size) {
        return size;
    }

    public static float spToPx(Context context, float size) {
        return size * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** The device's id for the servers: the hash of its Android id. */
    public static String getM2(Context context) {
        return HashUtil.hash(String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float dp2pxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The app's id with the SDK's servers, from the manifest's meta-data "appid"; "" if none. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("appid");
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
