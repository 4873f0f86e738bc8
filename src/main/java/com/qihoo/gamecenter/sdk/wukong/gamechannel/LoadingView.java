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
}
