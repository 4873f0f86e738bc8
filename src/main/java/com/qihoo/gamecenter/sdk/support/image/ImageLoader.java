package com.qihoo.gamecenter.sdk.support.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The float window's images, looked up by integer key. The art is not shipped, so each key gets
 * a plain placeholder shape of its own colour.
 */
public class ImageLoader {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Drawable getDrawable(int key) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(0xFF000000 | (key * 0x2F1D3B & 0xFFFFFF));
		d.setCornerRadius(8);
		return d;
	}

	/** The image of an ImageView, else the view's background. */
	public void display(View view, int key) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(getDrawable(key));
		} else if (view != null) {
			view.setBackground(getDrawable(key));
		}
	}

	public void loadImage(View view, int key) {
		display(view, key);
	}
}
