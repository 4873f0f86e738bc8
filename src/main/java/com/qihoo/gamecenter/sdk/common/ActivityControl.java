/*
 * The container activity's lifecycle calls, handed on to a layer's control. The container calls
 * each method from its matching Activity callback: create, resume, pause, destroy, back, activity
 * result and window focus.
 */
package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/** The lifecycle of the container activity, as handed on to the layer that runs in it. */
public interface ActivityControl {
    void onCreateControl(Bundle savedInstanceState);

    void onResumeControl();

    void onPauseControl();

    void onDestroyControl();

    void onBackPressedControl();

    void onActivityResultControl(int requestCode, int resultCode, Intent data);

    void onWindowFocusChangedControl(boolean hasFocus);
}
