/*
 * One list row: a category header when category is set, otherwise up to two channel items shown
 * side by side.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelItem;

public class HomeItemData {
    public CategoryInfo category = null;
    public GameChannelItem leftItem = null;
    public GameChannelItem rightItem = null;
}
