package com.qihoo.gamecenter.sdk.wukong.ptr.internal;

import android.view.View;

/**
 * Implemented by wrapped adapter views so that their container can set
 * the empty view on them directly.
 */
public interface EmptyViewSetter {

    /**
     * Sets the empty view on the wrapped view itself.
     * 
     * @param emptyView
     *            empty view.
     */
    public void applyEmptyView(final View emptyView);
}
