package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/** A layer: runs in the container activity for one function code. */
public interface LaunchCallback {
    void run(ActivityControl control, Intent intent);
}
