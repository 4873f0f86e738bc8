/*
 * Activity control that the layer installs on its host activity; it builds the layer's view once
 * the activity is created and overrides back presses.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

class GameUnionActivityControl extends BaseActivityControl {
    final GameUnionPluginLayer outer;

    public GameUnionActivityControl(GameUnionPluginLayer layer, ActivityControl control) {
        super(control);
        outer = layer;
    }

    /**
     * The empty body does not call super, so back presses never reach the base handling for this
     * activity.
     */
    @Override
    public void onBackPressedControl() {
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        outer.setupView();
    }
}
