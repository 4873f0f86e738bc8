/*
 * Holds one horizontal LinearLayout inside a sideways scroller. setGiftList clears it and adds one
 * GiftItemView per gift, so each call replaces the list.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftItem;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import java.util.List;

/**
 * 礼物列表: the gifts in one row that scrolls sideways.
 */
public class GiftScrollView extends HorizontalScrollView {
	private LinearLayout row;

	public GiftScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		// Wrap-content width lets the row grow wider than the screen, which is what makes it
		// scroll.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setGiftList(List gifts, int mode, SendGiftView parent) {
		row.removeAllViews();
		// A null list leaves the row empty.
		if (gifts == null) {
			return;
		}
		Context context = getContext();
		for (int i = 0; i < gifts.size(); i++) {
			GiftItemView item = new GiftItemView(context);
			// Each item gets 6 dp on both sides and 8 dp on top, so neighbouring gifts sit 12 dp
			// apart.
			item.setPadding(DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 6), 0);
			item.bindGift(context, (GiftItem) gifts.get(i), mode, parent);
			row.addView(item);
		}
	}
}
