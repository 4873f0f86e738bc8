/*
 * Routes clicks from the prompt and progress views to GameUpdateLayer, matching the clicked view
 * by identity against each view's buttons. Cancel, background and close finish the activity only
 * for a non-forced update, while the update and patch buttons start their flows; most branches
 * also report a stat event.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final GameUpdateLayer layer;

    ClickListener(GameUpdateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        if (layer.promptView != null && layer.promptView.getCancelButton() == v) {
            // Under a forced update a cancel click is ignored and no stat is sent.
            if (!layer.forceUpdate) {
                layer.finishWithResult();
            }
            // just eat
        } else if (layer.promptView != null && layer.promptView.getUpdateButton() == v) {
            layer.startUpdate();
            layer.reportStat("360sdk_game_update_immediately_update_click");
        } else if (layer.progressView != null && (layer.progressView.getBackgroundButton() == v || layer.progressView.getCloseButton() == v)) {
            if (!layer.forceUpdate) {
                layer.finishWithResult();
            }
            // The stat is reported even when a forced update keeps the activity open.
            layer.reportStat("360sdk_game_update_background_download_click");
        } else if (layer.promptView != null && layer.promptView.getPatchUpdateButton() == v) {
            layer.startPatchUpdate();
            layer.reportStat("360sdk_game_update_patch_update_click");
        }
    }
}
