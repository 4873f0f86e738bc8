/*
 * GridView used inside a RefreshableGridView that hands setEmptyView calls to that container and
 * keeps applyEmptyView as the route to its own empty view.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.qihoo.gamecenter.sdk.wukong.ptr.internal.EmptyViewSetter;

class EmptyViewGridView extends GridView implements EmptyViewSetter {

    final RefreshableGridView parentView;

    public EmptyViewGridView(RefreshableGridView parentView, final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.parentView = parentView;
    }

    @Override
    public void applyEmptyView(View emptyView) {
        // Calls the GridView implementation directly, so the empty view lands on this grid instead
        // of going back to parentView.
        super.setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // View declares this method protected, and overriding it as public lets
        // RefreshableGridView read it.
        return super.getContextMenuInfo();
    }

    // Let the container handle the empty view
    @Override
    public void setEmptyView(View emptyView) {
        parentView.setEmptyView(emptyView);
    }
}
