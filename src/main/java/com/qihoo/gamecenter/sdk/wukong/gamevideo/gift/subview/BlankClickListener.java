/*
 * Swallows clicks on the gift-balance dialog's outer frame: onClick does nothing, so a tap there
 * has no effect.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.view.View;

class BlankClickListener implements android.view.View.OnClickListener {
    final GiftBalanceDialog owner;

    BlankClickListener(GiftBalanceDialog giftbalancedialog) {
        owner = giftbalancedialog;
    }

    @Override
    public void onClick(View v) {
    }
}
