package com.qihoo.gamecenter.sdk.common.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** The background picture the caller asked the SDK's screens to show (a file path). */
public class BackgroundUtils {
    private static String picture;

    public static void setBackgroundPicture(String path) {
        picture = path;
    }

    /** The picture as a drawable; null when none is set or it can't be read. */
    public static Drawable getBackground() {
        return TextUtils.isEmpty(picture) ? null : Drawable.createFromPath(picture);
    }
}
