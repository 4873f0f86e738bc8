/*
 * Shows a gift picture fitted and centred. adjustViewBounds is on because ImageView applies its
 * max width and height only then, so setPicWidth caps both sides.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 礼物图标: a square icon no wider than its picture width.
 */
public class GiftItemImg extends ImageView {

	public GiftItemImg(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
	}

	public void setPicWidth(int width) {
		setMaxWidth(width);
		setMaxHeight(width);
	}
}
