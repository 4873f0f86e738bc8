package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    public static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
