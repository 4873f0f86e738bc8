package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;

class VideoThumbnailRow extends FrameLayout{
    public VideoThumbnailRow(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        line = new VideoThumbnailLine(context);
        FrameLayout.LayoutParams lineLayout = new FrameLayout.LayoutParams(-1, -2);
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
