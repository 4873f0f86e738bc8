/*
 * Builds view resources in code: the float window's layout parameters, and colour lists and
 * rounded backgrounds that switch on the pressed and enabled states. The state rows are listed
 * from most to least specific, so the first match picks the right colour.
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;

/** Window parameters, colour lists and drawables of the float pages. */
public class ColorUtils {
	/**
	 * A square float window with 8dp free on the screen's shorter side, centred; the activity
	 * keeps the keyboard and the touches outside it.
	 */
	public static WindowManager.LayoutParams createFloatLayoutParams(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// 16dp in all leaves 8dp on each side. Example: a 1080x1920 screen at density 3 gives side
		// 1080 - 48 = 1032.
		int side = Math.min(dm.widthPixels, dm.heightPixels) - DensityUtil.dip2px(activity, 16);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(side, side,
				WindowManager.LayoutParams.TYPE_APPLICATION, 512 | 40, -2);
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// With top-left gravity, x and y are offsets from the corner, so the centring is done
		// here: (1080 - 1032) / 2 = 24 and (1920 - 1032) / 2 = 444.
		params.x = (dm.widthPixels - side) / 2;
		params.y = (dm.heightPixels - side) / 2;
		return params;
	}

	public static ColorStateList createColorStateList(Context context, int normal, int pressed, int disabled) {
		// A state list uses the first row that matches. Pressed-and-enabled therefore comes before
		// enabled, and the empty row catches disabled views last.
		return new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				new int[] { android.R.attr.state_enabled },
				new int[0] }, new int[] { pressed, normal, disabled });
	}

	/** Corner radii in px, clockwise from top-left. */
	public static Drawable createStateDrawable(Context context, int normal, int pressed, int disabled,
			int topLeft, int topRight, int bottomRight, int bottomLeft) {
		return createRoundedDrawable(context, normal, pressed, disabled, topLeft, topRight, bottomRight, bottomLeft);
	}

	public static Drawable createRoundedDrawable(Context context, int normal, int pressed, int disabled,
			float topLeft, float topRight, float bottomRight, float bottomLeft) {
		// GradientDrawable takes an x and a y radius for each corner, so each value is repeated.
		float[] radii = { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft };
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, rounded(pressed, radii));
		d.addState(new int[] { android.R.attr.state_enabled }, rounded(normal, radii));
		d.addState(new int[0], rounded(disabled, radii));
		return d;
	}

	private static Drawable rounded(int color, float[] radii) {
		GradientDrawable g = new GradientDrawable();
		g.setColor(color);
		g.setCornerRadii(radii);
		return g;
	}

	/** Shade under the texts laid over a picture: dark at the bottom, clear at the top. */
	public static Drawable createBackground() {
		// BOTTOM_TOP puts the first colour, a partly transparent black, at the bottom.
		return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x99000000, 0x00000000 });
	}

	public static Drawable getOverlayBackground() {
		return createBackground();
	}
}
