/*
 * The constructor builds a horizontal bar once: a back button of fixed width and a danmu view that
 * takes the rest of the width. setExpanded shows or hides the danmu and records the state that
 * isExpanded reads. release frees the danmu view when the bar is done.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/**
 * 精简模式顶栏: a back button and, while expanded, the room's danmu across the top of the screen.
 */
public class SimpleModeTopBarView extends LinearLayout {
	private ImageView backButton;
	private DanMuView danMuView;
	/**
	 * Starts true to match the danmu view, which is added visible.
	 */
	private boolean expanded = true;

	public SimpleModeTopBarView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0x7f000000);

		backButton = new ImageView(context);
		backButton.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(context, 33.8f), LayoutParams.MATCH_PARENT));
		int padding = DensityUtil.dpToPx(context, 8f);
		backButton.setPadding(padding, padding, padding, padding);
		backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ResourceLoader.getInstance(context).setImageStateRes(backButton, 4195213, 4195215, 4195215);
		backButton.setContentDescription("返回");
		addView(backButton);

		danMuView = new DanMuView(context, 2);
		// Width 0 with weight 1 gives the danmu every pixel that the 33.8 dp back button leaves.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		danMuView.setLayoutParams(params);
		addView(danMuView);
	}

	public void setBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	/**
	 * Lets a click listener shared with other views recognise the back button.
	 */
	public boolean isBackButton(View view) {
		return view == backButton;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		danMuView.setVisibility(expanded ? VISIBLE : GONE);
	}

	public void release() {
		danMuView.release();
	}
}
