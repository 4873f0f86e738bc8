/*
 * Pull-to-refresh container whose refreshable child is an EmptyViewGridView. createRefreshableView
 * supplies that grid to the base class, and context-menu requests on the container are answered by
 * the grid's own menu info.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.qihoo.gamecenter.sdk.wukong.ptr.lib.PullToRefreshAdapterViewBase;

public class RefreshableGridView extends PullToRefreshAdapterViewBase {

    public RefreshableGridView(final Context context) {
        super(context);
    }

    public RefreshableGridView(final Context context, final int mode) {
        super(context, mode);
    }

    public RefreshableGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    protected final GridView createGridView(final Context context, final AttributeSet attrs) {
        final GridView gv;
        // In the layout editor preview no grid is built, and null is returned.
        if (isInEditMode()) {
            gv = null;
        } else {
            gv = new EmptyViewGridView(this, context, attrs);
            // Gives the grid the standard android.R.id.list id, so lookups by that id find it.
            gv.setId(android.R.id.list);
        }
        return gv;
    }

    @Override
    protected View createRefreshableView(final Context context, final AttributeSet attrs) {
        return createGridView(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Expects getPages to return the grid built by createGridView; any other view type makes
        // this cast throw ClassCastException.
        final EmptyViewGridView egv = (EmptyViewGridView)getPages();
        return egv.getContextMenuInfo();
    }
}
