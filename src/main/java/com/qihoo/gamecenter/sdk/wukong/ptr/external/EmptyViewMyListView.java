/*
 * MyListView used inside a RefreshableMyListView that hands setEmptyView calls to that container
 * and keeps applyEmptyView as the route to its own empty view.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.qihoo.gamecenter.sdk.wukong.home.MyListView;
import com.qihoo.gamecenter.sdk.wukong.ptr.internal.EmptyViewSetter;

class EmptyViewMyListView extends MyListView implements EmptyViewSetter {

    final RefreshableMyListView parentView;

    public EmptyViewMyListView(RefreshableMyListView parentView, final Context context, final AttributeSet attrs) {
        // attrs is not passed on, so the MyListView is built from the context alone.
        super(context);
        this.parentView = parentView;
    }

    @Override
    public void applyEmptyView(View emptyView) {
        // Calls the MyListView implementation directly, so the empty view lands on this list
        // instead of going back to parentView.
        super.setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Widened from protected to public so RefreshableMyListView can read it.
        return super.getContextMenuInfo();
    }

    // Let the container handle the empty view
    @Override
    public void setEmptyView(View emptyView) {
        parentView.setEmptyView(emptyView);
    }
    
}
