/*
 * Lays out one page of gifts as a vertical stack of horizontal rows. bindGifts clears the page and
 * rebuilds it, so calling it again replaces the gifts.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftItem;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import java.util.List;

/**
 * 礼物分页面板: one page of the gift panel, its gifts in rows of four.
 */
public class GiftPanelFragment extends LinearLayout {

	public GiftPanelFragment(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void bindGifts(Context context, List gifts, int mode, SendGiftView parent) {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < gifts.size(); i++) {
			// A new row starts at every fourth gift, so ten gifts give rows of 4, 4 and 2, and an
			// empty list gives no rows.
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				row.setPadding(0, DensityUtil.dip2px(context, 6), 0, 0);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			GiftItemView item = new GiftItemView(context);
			item.bindGift(context, (GiftItem) gifts.get(i), mode, parent);
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			// Cells share only their own row's width, so in a last row of 2 each gift takes half
			// the width, not a quarter.
			params.weight = 1;
			row.addView(item, params);
		}
	}
}
