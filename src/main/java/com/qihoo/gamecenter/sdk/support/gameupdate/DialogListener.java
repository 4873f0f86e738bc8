/*
 * Handles the download-failure dialog. Declining or cancelling closes the activity unless the
 * update is forced. Retrying returns to the prompt when a patch button exists, and otherwise
 * restarts the full download.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogButtonListener;

class DialogListener implements DialogButtonListener {

    final GameUpdateLayer layer;

    DialogListener(GameUpdateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onLeftButtonClick() {
        // not retry
        if (!layer.forceUpdate) {
            layer.finishWithResult();
        }
    }

    @Override
    public void onRightButtonClick() {
        // retry
        if (layer.promptView.getPatchUpdateButton() != null) {
            // patch update is offered: go back to the prompt
            layer.showPromptAfterDownload();
        } else {
            layer.startUpdate();
        }

    }

    @Override
    public void onCancel() {
        if (!layer.forceUpdate) {
            layer.finishWithResult();
        }
    }
}
