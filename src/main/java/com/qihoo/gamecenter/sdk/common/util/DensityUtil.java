package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DensityUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
