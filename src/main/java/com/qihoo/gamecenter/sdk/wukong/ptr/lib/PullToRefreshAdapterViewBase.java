/*
 * Supplies the readiness test that PullToRefreshBase asks before it starts a pull, for subclasses
 * whose refreshable view is an AdapterView. The cast in isReadyForPullStart fails for any other
 * view.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.wukong.ptr.internal.EmptyViewSetter;

/** Pull to refresh over a list or grid: ready to pull once its first row is fully shown. */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        AdapterView<?> view = (AdapterView<?>) refreshableView;
        // An empty list has nothing to scroll, so a pull is always allowed.
        if (view.getCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() != 0) {
            return false;
        }
        // With row 0 visible, the list is at its start only when that row's top is not above the
        // top padding. A missing child, as before layout, counts as at the start.
        View first = view.getChildAt(0);
        return first == null || first.getTop() >= view.getPaddingTop();
    }

    /** Shows the view when the list is empty (set on the list itself). */
    public void setEmptyView(View emptyView) {
        if (refreshableView instanceof EmptyViewSetter) {
            ((EmptyViewSetter) refreshableView).applyEmptyView(emptyView);
        }
    }
}
