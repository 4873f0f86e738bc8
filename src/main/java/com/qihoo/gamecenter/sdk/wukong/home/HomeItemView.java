/*
 * Draws one row of the home list, using a single view for two layouts: a category header with a
 * "more" link, or a line of two video thumbnails. The constructor builds both children once. bind
 * then shows exactly one of them, depending on whether the data has a category, and stores the
 * data. The click listeners, created up front, read that stored data, so they act on whatever row
 * is currently bound. A click passes the permission checks, records a tracking event and hands the
 * category or channel item to the callback, tagged with the channel or video show type.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.FloatShowType;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.VideoThumbnailLine;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/*
视频item （一个分类下会有多个item,每个item有两个格子，一行内有2个播主
 */
@SuppressLint("ViewConstructor")
public class HomeItemView extends FrameLayout {
    /**
     * Category header row, created in createMoreLayout; bind makes it and videoLine mutually
     * visible or gone.
     */
    private View moreLayout = null;
    /**
     * Assigned inside createVideoLine, so it is non-null only after init has run with a context.
     */
    private VideoThumbnailLine videoLine = null;
    /**
     * Filled in by createMoreLayout; bind checks both this and categoryTitle for null before using
     * them.
     */
    private ImageView categoryIcon;
    private TextView categoryTitle;
    /**
     * Null when the one-argument constructor is used, and then no click ever dispatches anything.
     */
    FloatViewCallback actionListener;
    /**
     * Row last passed to bind. The click handlers read it when tapped, so a recycled view always
     * acts on its current row rather than the one it was created for.
     */
    HomeItemData itemData;

    /**
     * Builds a row with no callback, so its clicks only run the permission checks and tracking.
     */
    public HomeItemView(Context context) {
        this(context,null);
    }

    /**
     * Builds both child layouts at once; the row shows placeholder content until bind is called.
     */
    public HomeItemView(Context context, FloatViewCallback actionListener) {
        super(context);
        this.actionListener = actionListener;
        init();
    }

    protected void init() {
        Context context = getContext();
        if(context == null){
            return;
        }
        // Both children are stacked in this FrameLayout with 4dp side padding; until the first
        // bind both are visible.
        int margin = DensityUtil.dip2px(context, 4);
        setPadding(margin,0,margin,0);
        moreLayout = createMoreLayout();
        addView(moreLayout);
        addView(createVideoLine());
    }

    /**
     * Switches the row between header mode and video mode. Both branches set the visibility of
     * both children because ListView recycles rows: a view last used as a header may be rebound to
     * a video pair and must hide the header again. Nothing changes on null data, or if init could
     * not create the children.
     */
    public void bind(HomeItemData data) {
        Context context = getContext();
        if(context == null || data == null || videoLine == null || moreLayout == null){
            return;
        }

        itemData = data;
        if (data.category != null) {
            moreLayout.setVisibility(View.VISIBLE);
            videoLine.setVisibility(View.GONE);

            if(categoryTitle != null){
                categoryTitle.setText(data.category.cname);
            }
            if(categoryIcon != null){
                // category title icon
                ResourceLoader.getInstance(context).setImageRes(categoryIcon, 4195198);
            }
        }
        else {
            moreLayout.setVisibility(View.GONE);
            videoLine.setVisibility(View.VISIBLE);
            // rightItem is null for the last row of a category with an odd item count.
            videoLine.updateItems(data.leftItem, data.rightItem);
        }
    }

    /**
     * Builds the header row: an icon, then a title stretched to fill the free width, then a "more"
     * label with an arrow pushed to the right end. Only the label-and-arrow group is clickable,
     * not the whole row.
     */
    protected View createMoreLayout() {
        final Context context = getContext();
        if(context == null){
            return null;
        }

        LinearLayout moreLayout = new LinearLayout(context);
        moreLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        moreLayout.setLayoutParams(layoutParams);
        // Setting the margin after setLayoutParams still takes effect, because the view keeps this
        // same params object.
        layoutParams.topMargin = DensityUtil.dip2px(context, 8);
        moreLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Fixed 11x14dp box; FIT_XY stretches the image to exactly this size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 14));
        categoryIcon = new ImageView(context);
        categoryIcon.setLayoutParams(params);
        categoryIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(categoryIcon, 4195198);
        moreLayout.addView(categoryIcon);

        // Width 0 with weight 1 lets the title take all the space the icon and the "more" group
        // leave, which places the group at the far right.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.weight = 1.0f;
        contentLayoutParams.leftMargin = DensityUtil.dip2px(context, 4);
        categoryTitle = new TextView(context);
        categoryTitle.setGravity(Gravity.CENTER_VERTICAL);
        categoryTitle.setLayoutParams(contentLayoutParams);
        categoryTitle.setTextColor(-13421773);
        categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 13));
        moreLayout.addView(categoryTitle);

        LinearLayout.LayoutParams contentLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setLayoutParams(contentLayoutParams1);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        moreLayout.addView(contentLayout);

        LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView moreTitle = new TextView(context);
        moreTitle.setGravity(Gravity.CENTER);
        moreTitle.setLayoutParams(moreLayoutParams);
        moreTitle.setTextColor(-1626063);
        moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 12));
        moreTitle.setText("更多");
        contentLayout.addView(moreTitle);

        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 11));
        arrowLayoutParams.leftMargin = DensityUtil.dip2px(context, 4);
        ImageView moreArrow = new ImageView(context);
        moreArrow.setLayoutParams(arrowLayoutParams);
        moreArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        // normal / pressed / normal arrow images
        ResourceLoader.getInstance(context).setImageStateRes(moreArrow, 4195209, 4195210, 4195209);
        contentLayout.addView(moreArrow);

        // Dispatches only when the permission check passes and a category row is bound, so a tap
        // before bind, or while the row shows videos, does nothing.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PermissionChecker.checkPermission(context)){
                    if(actionListener != null && itemData != null && itemData.category != null){
                        EventTracker.onEvent(context,"360sdk_wukong_homepage_click_more");
                        Logger.d("HomeItemView", "open gamechannel category=" + itemData.category.ename);
                        actionListener.dispatchMessage(FloatShowType.Float_Show_GameChannel,itemData.category);
                    }
                }
            }
        });
        return moreLayout;
    }


    /**
     * Builds the two-thumbnail line and wires each side to dispatch its own item. Each handler
     * checks the general permission, records the click event, then needs a bound item on its side
     * and the video permission before dispatching. A tap on an empty right cell is still recorded
     * but dispatches nothing.
     */
    protected VideoThumbnailLine createVideoLine() {
        final Context context = getContext();
        if(context == null){
            return null;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 7dp gap above the thumbnails, versus 8dp above the header row.
        layoutParams.topMargin = DensityUtil.dip2px(context, 7);
        videoLine = new VideoThumbnailLine(context);
        videoLine.setLayoutParams(layoutParams);
        if (videoLine.leftThumbnail != null) {
            videoLine.leftThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(PermissionChecker.checkPermission(context)){
                        EventTracker.onEvent(context,"360sdk_wukong_homepage_click_video");
                        if(actionListener != null && itemData != null && itemData.leftItem != null){
                            Logger.d("HomeItemView", "open gamevideo roomid=" + itemData.leftItem.roomId);
                            if (PermissionChecker.checkVideoPermission(context)){
                                actionListener.dispatchMessage(FloatShowType.Float_Show_GameVideo, itemData.leftItem);
                            }
                        }
                    }
                }
            });
        }
        // Same flow as the left side, but it reads rightItem.
        if (videoLine.rightThumbnail != null) {
            videoLine.rightThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(PermissionChecker.checkPermission(context)){
                        EventTracker.onEvent(context,"360sdk_wukong_homepage_click_video");
                        if(actionListener != null && itemData != null && itemData.rightItem != null){
                            Logger.d("HomeItemView", "open gamevideo roomid=" + itemData.rightItem.roomId);
                            if (PermissionChecker.checkVideoPermission(context)) {
                                    actionListener.dispatchMessage(FloatShowType.Float_Show_GameVideo, itemData.rightItem);
                            }
                        }
                    }
                }
            });
        }
        return videoLine;
    }

}
