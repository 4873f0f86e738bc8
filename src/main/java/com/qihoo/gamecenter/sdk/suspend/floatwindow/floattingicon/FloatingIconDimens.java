/*
 * Gives the floating icon's side in pixels, converting 48 dp by the screen density; at density 2
 * that is 96 px.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;

public class FloatingIconDimens {
	/** The float ball's side; the red packet and notice icons take the same. */
	public static int getIconSize(Context context) {
		return DensityUtil.dp2px(context, 48.0f);
	}
}
