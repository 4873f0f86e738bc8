/*
 * A process-wide singleton that resolves integer keys to drawables through ResourceHelper and sets
 * them on views.
 */
package com.qihoo.gamecenter.sdk.support.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.res.ResourceHelper;

/** The float window's images, looked up by integer key in the SDK's images. */
public class ImageLoader {
	private static ImageLoader instance;
	private final Context context;

	private ImageLoader(Context context) {
		// Holds the application context, so the singleton does not keep the first caller's
		// activity alive. Later getInstance calls ignore their context.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public Drawable getDrawable(int key) {
		return ResourceHelper.getDrawable(context, "", key);
	}

	/** The image of an ImageView, else the view's background. */
	public void display(View view, int key) {
		// A null view is skipped. Any view that is not an ImageView gets the drawable as its
		// background.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(getDrawable(key));
		} else if (view != null) {
			view.setBackground(getDrawable(key));
		}
	}

	/**
	 * Same as display.
	 */
	public void loadImage(View view, int key) {
		display(view, key);
	}
}
