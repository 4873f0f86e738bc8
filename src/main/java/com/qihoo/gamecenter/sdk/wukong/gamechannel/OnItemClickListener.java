/*
 * Receives the GameChannelItem whose thumbnail was tapped in a grid row.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

public interface OnItemClickListener {
    void onItemClick(GameChannelItem item);
}
