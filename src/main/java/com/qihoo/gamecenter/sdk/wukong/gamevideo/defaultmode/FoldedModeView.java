/*
 * Fills itself with one stretched image from ResourceLoader and exposes the unfold click.
 * isUnfoldButton lets a click listener shared with other views recognise taps on this one.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/**
 * 狭小模式界面: the folded video is only a button that unfolds it.
 */
public class FoldedModeView extends ImageView {

	public FoldedModeView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		ResourceLoader.getInstance(context).setImageRes(this, 4195167);
	}

	public void setUnFoldClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	public boolean isUnfoldButton(View view) {
		return view == this;
	}
}
