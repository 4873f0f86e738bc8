package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void show(Context context, String message, int gravity) {
        show(context, message, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showWithDuration(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
