/*
 * Stacks a 48dp header above a subclass's view and hides it with negative top padding. Touches
 * reach the child until onInterceptTouchEvent sees a downward drag past the touch slop while
 * isReadyForPullStart holds. From then on, onTouchEvent scrolls the layout to reveal the header
 * and decides on release whether to refresh. The refreshing flag, read by both touch methods,
 * blocks any new pull until onRefreshComplete clears it.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.ptr.internal.LoadingLayout;

/**
 * A refreshable view under a hidden header row. Pulling down while the view is at its start shows
 * the header; letting go once the whole header is out starts a refresh, which lasts until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Mode: pulling down from the start of the content. */
    static final int MODE_PULL_FROM_START = 1;

    protected View refreshableView;
    private LoadingLayout header;
    private int headerHeight;
    private int mode;
    private int currentMode = MODE_PULL_FROM_START;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        // mode is set before init because init hands it to the header.
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = MODE_PULL_FROM_START;
        init(context, attrs);
    }

    /**
     * Runs from the constructors, so a subclass's createRefreshableView is called before the
     * subclass's own fields are initialised.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        headerHeight = DensityUtil.dipToPx(context, 48);
        header = new LoadingLayout(context, mode, "松开立即刷新", "下拉可以刷新", "正在刷新...");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView != null) {
            // Height 0 with weight 1 lets the view fill whatever space the header leaves.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            addView(refreshableView, lp);
        }
        // The header sits above the visible area until pulled in.
        setPadding(0, -headerHeight, 0, 0);
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    /** Pulling from the end is not offered. */
    protected boolean isReadyForPullEnd() {
        return false;
    }

    public final View getRefreshableView() {
        return refreshableView;
    }

    public final View getPages() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** The direction of the current (or last) refresh; 1 is a pull from the start. */
    public final int getCurrentMode() {
        return currentMode;
    }

    /**
     * Must follow every onRefresh call: until it runs, both touch methods ignore pulls and the
     * header stays shown.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh, touches go to the child, so the list can still scroll.
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Only a downward move counts, measured from the last ACTION_DOWN. With a slop of 8
            // px, for example, a 10 px drag at the list's start begins a pull.
            if (event.getY() - downY > slop && isReadyForPullStart()) {
                pulling = true;
            }
            break;
        }
        // Once this is true, the rest of the gesture comes to onTouchEvent instead of the child.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling || refreshing) {
            return super.onTouchEvent(event);
        }
        // Half the finger's travel, so the header follows more slowly than the finger.
        int distance = Math.max(0, (int) ((event.getY() - downY) / 2));
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // A negative scroll shifts the content down by distance and uncovers the header.
            // Upward drags are clamped to 0, so the header never moves further up.
            scrollTo(0, -distance);
            // Example: with a 96 px header, a 200 px drag halves to 100, which reaches the header,
            // so letting go now refreshes.
            if (distance >= headerHeight) {
                header.showReleaseLabel();
            } else {
                header.showPullLabel();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            // A cancel never refreshes, however far the pull went.
            if (distance >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
                refreshing = true;
                currentMode = MODE_PULL_FROM_START;
                // Stops exactly at the header's height, so the whole header stays in view while
                // refreshing.
                scrollTo(0, -headerHeight);
                header.showRefreshing();
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                header.reset();
                scrollTo(0, 0);
            }
            return true;
        }
        return true;
    }
}
