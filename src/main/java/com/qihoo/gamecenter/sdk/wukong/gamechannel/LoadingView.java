/*
 * Other names for ProgressViewWukong's show and hide: startLoading and start both show the
 * spinner, and stopLoading and stop both hide it.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;

/** The spinner shown while a page loads. */
public class LoadingView extends ProgressViewWukong {
    public LoadingView(Context context) {
        super(context);
    }

    public void startLoading() {
        show();
    }

    public void stopLoading() {
        hide();
    }

    public void start() {
        show();
    }

    public void stop() {
        hide();
    }

    /** With a background the spinner sits on the page's grey panel; without, it is see-through. */
    public void setBackground(boolean withBackground) {
        // It takes a boolean, so it sits beside View.setBackground(Drawable) as an overload rather
        // than replacing it.
        if (withBackground) {
            setProgressBg();
        } else {
            setProgressBgTransparent();
        }
    }
}
