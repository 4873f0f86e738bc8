package com.qihoo.gamecenter.sdk.common.res;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * The SDK's images by their numeric id in the asset pack. The pack's art is not shipped, so each
 * id gets a plain placeholder: a light colour of its own, computed from the id, under which dark
 * text stays readable. A view that names itself (an image-only button's content description) shows
 * its word on the placeholder.
 */
public class ResourceHelper {
    public static Drawable getDrawable(Context context, String pack, int id) {
        // hues a golden angle apart, so neighbouring ids (a control's states) differ
        float hue = (float) ((id & 0xFFFFFFFFL) * 137.508 % 360);
        return new Placeholder(Color.HSVToColor(new float[] { hue, 0.35f, 0.95f }));
    }

    private static class Placeholder extends ColorDrawable {
        Placeholder(int color) {
            super(color);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Object owner = getCallback();
            while (owner instanceof Drawable) {
                owner = ((Drawable) owner).getCallback();
            }
            CharSequence word = owner instanceof View ? ((View) owner).getContentDescription() : null;
            if (!TextUtils.isEmpty(word)) {
                View view = (View) owner;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0xFF333333);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(Math.min(12 * view.getResources().getDisplayMetrics().density, (float) view.getWidth() / word.length()));
                canvas.drawText(word.toString(), getBounds().exactCenterX(),
                        getBounds().exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }
}
