/*
 * Wraps one VideoThumbnailLine in a FrameLayout so it can serve as a list row. bind hands the left
 * and right items to the line, and the public line field lets the adapter reach its thumbnails to
 * attach click listeners.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;

class VideoThumbnailRow extends FrameLayout{
    public VideoThumbnailRow(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        line = new VideoThumbnailLine(context);
        FrameLayout.LayoutParams lineLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 3dp side margins and the 7dp margin below separate the rows.
        lineLayout.leftMargin = lineLayout.rightMargin = DensityUtil.dip2px(context, 3f);
        lineLayout.bottomMargin = DensityUtil.dip2px(context, 7f);
        line.setLayoutParams(lineLayout);
        addView(line);
    }

    public void bind(GameChannelItem itemLeft, GameChannelItem itemRight){
        line.updateItems(itemLeft, itemRight);
    }

    public VideoThumbnailLine line;
}
