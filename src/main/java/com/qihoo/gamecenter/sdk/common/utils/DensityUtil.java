package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Values of the app and its SDK settings. */
public class DensityUtil {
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
}
