/*
 * Shared click handler for both buttons of GiftBalanceDialog. It compares the clicked view against
 * the owner's button fields and forwards the click to the owner's confirm listener, doing nothing
 * while no listener is set.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.view.View;

class DialogButtonListener implements android.view.View.OnClickListener {
    final GiftBalanceDialog owner;

    DialogButtonListener(GiftBalanceDialog giftbalancedialog) {
        owner = giftbalancedialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.cancelButton == view) {
            if (owner.confirmListener != null) {
                owner.confirmListener.onConfirm();
            }
        } else if (owner.rechargeButton == view && owner.confirmListener != null) {
            owner.confirmListener.onCancel();
        }
    }
}
