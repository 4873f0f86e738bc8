/*
 * Pull-to-refresh container whose refreshable child is an EmptyViewMyListView.
 * createRefreshableView supplies that list to the base class, and context-menu requests on the
 * container are answered by the list's own menu info.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.qihoo.gamecenter.sdk.wukong.home.MyListView;
import com.qihoo.gamecenter.sdk.wukong.ptr.lib.PullToRefreshAdapterViewBase;

public class RefreshableMyListView extends PullToRefreshAdapterViewBase {

    public RefreshableMyListView(final Context context) {
        super(context);
    }

    public RefreshableMyListView(final Context context, final int mode) {
        super(context, mode);
    }

    public RefreshableMyListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    protected final MyListView createMyListView(final Context context, final AttributeSet attrs) {
        final MyListView lv;
        // In the layout editor preview no list is built, and null is returned.
        if (isInEditMode()) {
            lv = null;
        } else {
            lv = new EmptyViewMyListView(this, context, attrs);
            // Gives the list the standard android.R.id.list id, so lookups by that id find it.
            lv.setId(android.R.id.list);
        }
        return lv;
    }

    @Override
    protected View createRefreshableView(final Context context, final AttributeSet attrs) {
        return createMyListView(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Expects getPages to return the list built by createMyListView; any other view type makes
        // this cast throw ClassCastException.
        final EmptyViewMyListView lv = (EmptyViewMyListView)getPages();
        return lv.getContextMenuInfo();
    }

}
