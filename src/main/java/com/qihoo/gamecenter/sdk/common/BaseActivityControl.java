/*
 * A default control that forwards every lifecycle call to the host, normally the container's own
 * handlers. Layers subclass it and override only what they need. Back therefore still ends up in
 * the container's onBackPressedControl, which runs the activity's normal Back. A method that a
 * subclass overrides without calling super stops the host's handling for that call.
 */
package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/** Hands every lifecycle call on to the host's own handling; layers override what they need. */
public class BaseActivityControl implements ActivityControl {
    /**
     * The container's own ActivityControl. The calls it forwards run there.
     */
    protected final ActivityControl host;

    public BaseActivityControl(ActivityControl host) {
        this.host = host;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        host.onCreateControl(savedInstanceState);
    }

    @Override
    public void onResumeControl() {
        host.onResumeControl();
    }

    @Override
    public void onPauseControl() {
        host.onPauseControl();
    }

    @Override
    public void onDestroyControl() {
        host.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        host.onBackPressedControl();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        host.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChangedControl(boolean hasFocus) {
        host.onWindowFocusChangedControl(hasFocus);
    }
}
