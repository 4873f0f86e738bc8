/*
 * The constructor builds a horizontal row of two VideoThumbnailView cells once. updateItems then
 * rebinds both cells to new rooms, so a list can reuse one line for each pair of items.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;

/**
 * A row of two room thumbnails of equal width; a missing right item leaves its cell invisible.
 */
public class VideoThumbnailLine extends LinearLayout {
    public VideoThumbnailView leftThumbnail;
    public VideoThumbnailView rightThumbnail;

    public VideoThumbnailLine(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        leftThumbnail = new VideoThumbnailView(context);
        // Width 0 with weight 1 on both cells splits the space left after the 6 dp gap equally. A
        // 366 px row at density 2 loses 12 px to the gap, leaving two cells of 177 px.
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        left.weight = 1;
        addView(leftThumbnail, left);
        rightThumbnail = new VideoThumbnailView(context);
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        right.weight = 1;
        right.leftMargin = DensityUtil.dip2px(context, 6);
        addView(rightThumbnail, right);
    }

    public void updateItems(GameChannelItem left, GameChannelItem right) {
        leftThumbnail.updateFromInfo(left);
        rightThumbnail.updateFromInfo(right);
    }
}
