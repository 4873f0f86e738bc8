package com.qihoo.gamecenter.sdk.common.res;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The SDK's images by their numeric id in the asset pack. The pack's art is not shipped, so each
 * id gets a plain placeholder.
 */
public class ResourceHelper {
    public static Drawable getDrawable(Context context, String pack, int id) {
        return new ColorDrawable(0xFFE5E5E5);
    }
}
