/*
 * Finds a gift icon as a PNG file in the "gift" folder under the storage path, and falls back to a
 * bundled drawable when that file does not exist.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.res.ResourceHelper;
import com.qihoo.gamecenter.sdk.wukong.util.ToastHelper;

import java.io.File;

public class GiftIconLoader
{
    public static Drawable loadGiftIcon(Context context, String giftIconId, int defaultId)
    {
        // Ids below 10 get a leading zero, so "7" becomes gift_07.png and "12" stays gift_12.png;
        // a non-numeric id makes Integer.parseInt throw NumberFormatException.
        String fileName = String.format("%s/gift_%s.png", new Object[] { ToastHelper.getStoragePath(context) + "/gift", Integer.parseInt(giftIconId) < 10 ? "0" + giftIconId : giftIconId });
        File file = new File(fileName);
        return (!TextUtils.isEmpty(fileName)) && (file.exists()) ? BitmapDrawable.createFromPath(fileName) : ResourceHelper.getDrawable(context, "", defaultId);
    }
}
