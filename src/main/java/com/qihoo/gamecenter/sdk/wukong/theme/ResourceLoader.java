/*
 * Loads drawables by integer id through ResourceHelper and applies them to views as plain
 * backgrounds, images or state lists. It also drives network images through Universal Image
 * Loader, with resource drawables as placeholders. One shared instance holds the application
 * context taken on the first getInstance call with a non-null context, and every lookup uses that
 * context. Most methods catch and log exceptions instead of throwing them, and an id of 0 yields a
 * null drawable.
 */
package com.qihoo.gamecenter.sdk.wukong.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.qihoo.gamecenter.sdk.common.res.ResourceHelper;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

/**
 * 资源管理器
 */
public class ResourceLoader {
	private static Context appContext;

	private ResourceLoader() {
	}

	private static ResourceLoader instance = null;

	/**
	 * Once the instance exists, later calls ignore their context; a null context returns null and
	 * creates nothing.
	 */
	public static ResourceLoader getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new ResourceLoader();
			appContext = context.getApplicationContext();
		}
		return instance;
	}

	public Drawable getDrawable(int resId) {
		// Id 0 yields a null drawable, so passing 0 to setBackgroundRes clears the view's
		// background.
		if (resId == 0) {
			return null;
		}
		return ResourceHelper.getDrawable(appContext, "", resId);
	}

	public void setBackgroundRes(View v, int resId) {
		try {
			Drawable d = getDrawable(resId);
			applyBackground(v, d);
		} catch (Exception ex) {
			Logger.log("LoadResource", ex.toString());
		}
	}

	/**
	 * Has no try block of its own; the methods that call it catch and log what it throws.
	 */
	public void applyBackground(View v, Drawable d) {
		v.setBackgroundDrawable(d);
	}

	public void applyStateBackground(View v, Drawable normal, Drawable press,
			Drawable disable) {
		try {
			// StateListDrawable uses the first entry whose states all match, so order matters.
			// Pressed and enabled, or enabled and focused, show press; plain enabled shows normal;
			// focused while disabled shows press. The empty set matches every remaining state and
			// must stay last. For example, an enabled view that is neither pressed nor focused
			// skips the first two entries and matches the third.
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					press);
			stateListDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, press);
			stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
					normal);
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					press);
			stateListDrawable.addState(new int[0], disable);
			applyBackground(v, stateListDrawable);
		} catch (Exception ex) {
			Logger.log("LoadResource", ex.toString());
		}
	}

	public void setImageRes(ImageView imageView, int resId) {
		try {
			Drawable d = getDrawable(resId);
			imageView.setImageDrawable(d);
		} catch (Exception ex) {
			Logger.log("LoadResource", ex.toString());
		}
	}

	public void setImageStateRes(ImageView btn, int resConfigIdSelectedStateEnable,
			int resConfigIdPressedStateEnable, int resConfigIdEnable) {
		try {
			Drawable d0 = getDrawable(resConfigIdSelectedStateEnable);
			Drawable d1 = getDrawable(resConfigIdPressedStateEnable);
			Drawable d2 = getDrawable(resConfigIdEnable);
			// Same first-match order as applyStateBackground: the second id covers pressed or
			// focused, the first id the plain enabled state, and the third id everything else.
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, d1);
			d.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, d1);
			d.addState(new int[] { android.R.attr.state_enabled }, d0);
			d.addState(new int[] { android.R.attr.state_focused }, d1);
			d.addState(new int[0], d2);
			btn.setImageDrawable(d);
		} catch (Exception ex) {
			Logger.log("LoadResource", "", ex);
		}
	}

	/**
	 * 从url加载图片到ImageView
	 * 
	 * @param imageView
	 *            要显示图片的ImageView
	 * @param url
	 *            图片url
	 */
	public void loadImage(ImageView imageView, String url,
			int resConfigIdSelectedStateEnable, int resConfigIdPressedStateEnable,
			int resConfigIdEnable) {
		// A null view returns quietly; buildOptions uses the three ids, in order, as the loading,
		// empty-url and failure images.
		if (imageView == null) {
			return;
		}
		try {
			ImageLoader.getInstance().displayImage(url, imageView, buildOptions(
					getDrawable(resConfigIdSelectedStateEnable),
					getDrawable(resConfigIdPressedStateEnable),
					getDrawable(resConfigIdEnable)));
		} catch (Exception ex) {
			Logger.log("LoadResource", "", ex);
		}
	}

	public void loadImageWithOptions(ImageView imageView, String url,
			int resConfigIdSelectedStateEnable, int resConfigIdPressedStateEnable,
			int resConfigIdEnable, ImageLoadingListener options,
			ImageLoadingProgressListener listener) {
		if (imageView == null) {
			return;
		}
		try {
			// Works like loadImage, but also passes the ImageLoadingListener named options and the
			// progress listener on to displayImage.
			ImageLoader.getInstance().displayImage(url, imageView, buildOptions(
					getDrawable(resConfigIdSelectedStateEnable),
					getDrawable(resConfigIdPressedStateEnable),
					getDrawable(resConfigIdEnable)), options, listener);
		} catch (Exception ex) {
			Logger.log("LoadResource", "", ex);
		}

	}

	/**
	 * Images shown while loading, for an empty url and on failure; loads are cached in memory and
	 * on disk.
	 */
	private static DisplayImageOptions buildOptions(Drawable loading, Drawable empty, Drawable failed) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loading)
				.showImageForEmptyUri(empty).showImageOnFail(failed)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
