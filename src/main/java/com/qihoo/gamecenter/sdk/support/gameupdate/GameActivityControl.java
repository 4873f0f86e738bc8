/*
 * Hooks the update layer into the host activity's lifecycle. Creation builds the update views
 * after the base control runs, and a back press reaches the base control only when the layer has
 * not consumed it.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

class GameActivityControl extends BaseActivityControl {

    final GameUpdateLayer layer;

    public GameActivityControl(GameUpdateLayer layer, ActivityControl control) {
        super(control);
        this.layer = layer;
    }

    @Override
    public void onBackPressedControl() {
        if (!layer.onBackPressed()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        layer.initViews();
    }
}
