/*
 * Adds nothing to ListLoadingFooterView; it only gives the channel list its own footer type, built
 * with the width and height it is given.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.view.ListLoadingFooterView;

/** The channel list's last row (loading the next page, or retry). */
public class GameChannelVideoListFooterView extends ListLoadingFooterView {
    public GameChannelVideoListFooterView(Context context, int width, int height) {
        super(context, width, height);
    }
}
