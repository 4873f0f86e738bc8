/*
 * Full-screen panel that lists a game category's videos in pages of ten, under a title bar and an
 * optional download tip. The constructor stores the callback and message, builds the title, the
 * tip and a FrameLayout that stacks the loading, reload and list views, then calls refresh to
 * fetch page one. refresh replaces the adapter's items, while loadNextPage appends later pages.
 * loadNextPage is triggered by the footer, by the scroll listener when scrolling stops near the
 * end, and by checkLoadMore, which is posted after each full page. The fields page, hasMore and
 * loadingNextPage are shared by all these paths and decide whether a next page is requested and
 * which one.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.view.ListLoadingFooterView;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.wukong.FloatShowType;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.home.CategoryInfo;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

import java.util.ArrayList;

public class GameChannelVideoListView extends LinearLayout {
    /**
     * Used to close this panel on back and to dispatch the chosen video item.
     */
    FloatViewCallback callback;
    /**
     * Supplies the CategoryInfo that sets the title and request key, and a view that is hidden
     * while this panel is open.
     */
    FloatMessage channelInfo;
    
    TitleView titleView;
    /**
     * One listener serves both the title's back button and the download tip, so clicks are told
     * apart by view identity.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (titleView.isBackButton(v)) {
                EventTracker.onEvent(getContext(), "360sdk_wukong_game_channel_back_click");
                if (callback != null) {
                    callback.close();
                }
                
                if (channelInfo != null) {
                    if (channelInfo.callback != null) {
                        // Restores the view that initLayout hid when this panel opened.
                        channelInfo.callback.setVisibility(VISIBLE);
                    }
                }
            } else if (downloadTipView == v) {
                EventTracker.onEvent(getContext(), "360sdk_wukong_game_channel_download_tip_click");
                EventTracker.onEvent(getContext(), "360sdk_wukong_appdownload_common_click");
                // The tip click is tracked either way, but execute only runs when hasPermission
                // returns true.
                if (PermissionChecker.hasPermission(getContext())) {
					PermissionChecker.execute(getContext(), "s1");
                }
            }
        }
    };
    
    TextView downloadTipView;
    /**
     * Stores the tip in downloadTipView so the shared click listener can recognise it; 11dp of top
     * and bottom padding make the tap area taller than the text.
     */
    private View createTipView(Context context, String message) {
        downloadTipView = new TextView(context);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        downloadTipView.setLayoutParams(params);
        downloadTipView.setIncludeFontPadding(false);
        downloadTipView.setPadding(0, DensityUtil.dip2px(context, 11), 0, DensityUtil.dip2px(context, 11));
        downloadTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getTextSize(context, 12));
        downloadTipView.setTextColor(ColorUtils.createColorStateList(context, 0xFF4A90E2, 0xFF175DAF, 0xFF175DAF));
        downloadTipView.setText(message);
        
        downloadTipView.setOnClickListener(clickListener);
        return downloadTipView;
    }

    /**
     * showLoading, showError and showList each make one of the content frame's three children
     * visible and hide the other two.
     */
    private void showLoading() {
        loadingView.show();
        listView.setVisibility(GONE);
        reloadView.hide();
    }

    private void initLayout(final Context context) {
        // The views must exist before refresh runs, because refresh uses loadingView, adapter and
        // listView.
        buildLayout(context);
        if (channelInfo != null) {
            if (channelInfo.callback != null) {
                // Hidden here and made visible again by the back-button click.
                channelInfo.callback.setVisibility(GONE);
            }
            if (channelInfo.data instanceof CategoryInfo) {
                
                CategoryInfo category = (CategoryInfo) channelInfo.data;
                // The first title comes from cname; refresh may replace it with the category name
                // the server returns.
                titleView.setTitleText(category.cname);
            }
        }
        refresh();
    }

    private void showError(String message) {
        loadingView.hide();
        listView.setVisibility(GONE);
        // ReloadView shows the message as a toast and shows its retry panel.
        reloadView.showMessage(message);
    }
    
    private FrameLayout contentLayout;
    private ReloadView reloadView;
    private LoadingView loadingView;
    ListView listView;
    GameChannelVideoListFooterView footerView;
    VideoThumbnailAdapter adapter;
    
    final void showList() {
        loadingView.hide();
        reloadView.hide();
        listView.setVisibility(VISIBLE);
    }
    private void buildLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        
        ResourceLoader.getInstance(context).setBackgroundRes(this, 12583765);
        
        // Title
        View titleView = createTitleView(context);
        addView(titleView);
        
        // Download Tip
        boolean isPlug = PermissionChecker.isEnabled(context, "s1");
        // The tip and its two show events appear only when "s1" is enabled and its tip text is
        // non-empty.
        if (isPlug) {
            String tipMessage = PermissionChecker.getTip(context, "s1");
            if (!TextUtils.isEmpty(tipMessage)) {
                View downloadTip = createTipView(context, tipMessage);
                addView(downloadTip);
                
                EventTracker.onEvent(context, "360sdk_wukong_game_channel_download_tip_show");
                EventTracker.onEvent(context, "360sdk_wukong_appdownload_common_show");
            }
        }
        
        // Content
        View content = createContentView(context);
        addView(content);
    }
    
    private View createTitleView(Context context) {
        titleView = new TitleView(context);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                DensityUtil.dip2px(context, 40));
        titleView.setLayoutParams(params);
        
        titleView.setBackVisible(true);
        titleView.setMenuVisible(false);
        
        titleView.setBackClickListener(clickListener);
        
        return titleView;
    }

    /**
     * page is the next page number to request, starting at 1; hasMore turns true only when a full
     * page of ten arrives and the server also reports more.
     */
    boolean hasMore = false;
    int page = 1;
    /**
     * True while an append request is in flight, so repeated triggers from the footer, the scroll
     * listener and checkLoadMore do not send duplicate requests.
     */
    private boolean loadingNextPage = false;
    final void refresh() {
        showLoading();
        page = 1;
        adapter.clear();
        adapter.notifyDataSetChanged();
        
        // Stays empty when the message carries no CategoryInfo, and the request is still made with
        // it.
        String currentCName = "";
        if (channelInfo != null && channelInfo.data instanceof CategoryInfo) {
            CategoryInfo category = (CategoryInfo)channelInfo.data;
            currentCName = category.ename;
        }
        
        // Asks for the given page with a page size of 10, the category's ename and the string
        // "person_num".
        VideoListFetcher.fetchVideoListAsync(getContext(), page, 10, currentCName, "person_num", new VideoListCallback(){
            @Override
            public void onVideoListLoaded(VideoListResult result) {
                if (result != null && result.isSuccess()) {
                    String categoryName = result.getCategoryName();
                    if (!TextUtils.isEmpty(categoryName)) {
                        titleView.setTitleText(categoryName);
                    }
                    
                    ArrayList<GameChannelItem> data = result.getItems();
                    // An empty first page shows the error view instead of an empty list, and page
                    // stays at 1.
                    if (data == null || data.isEmpty()) {
                        showError("暂时没有任何视频，请稍后再试~");
                        return ;
                    }
                    
                    int requestedCount = data.size();
                    // page only advances after a non-empty page, so once page 1 loads, the next
                    // request asks for page 2.
                    page++;
                    adapter.setItems(result.getItems());
                    adapter.notifyDataSetChanged();
                    showList();
                    // A short page ends paging whatever the server says: 7 items set hasMore to
                    // false, while exactly 10 items defer to isHasMore.
                    if (requestedCount != 10) {
                        hasMore = false;
                    } else {
                        hasMore = result.isHasMore();
                    }
                    
                    if (!hasMore) {
                        // With no more pages the footer is removed, so it stops offering
                        // load-more.
                        listView.removeFooterView(footerView);
                    } else {
                        // Posting defers checkLoadMore until the new rows are laid out, so a first
                        // page that does not fill the screen fetches page two without any
                        // scrolling; getHandler returns null while the view is detached, and then
                        // nothing is posted.
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    checkLoadMore();
                                }
                            });
                        }
                    }
                } else {
                    // The error code and message go in parentheses; a null result gives empty
                    // parentheses.
                    showError("请求失败，请稍后再试~\n（" + (result != null ? result.getErrorCode() + " " + result.getErrorMessage() : "") + "）");
                }
                
            }
        });
    }
    
    private View createContentView(Context context) {
        contentLayout = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        
        View loadingView = createLoadingView(context);
        contentLayout.addView(loadingView);
       
        // A retry restarts from page one through refresh.
        reloadView = new ReloadView(context, new RetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        
        // The three children are stacked in one frame, and the visibility helpers decide which one
        // shows.
        contentLayout.addView(reloadView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        initListView(context);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listParams);
        contentLayout.addView(listView);

        return contentLayout;
    }
    
    final void loadNextPage() {
        // Nothing happens when paging has ended or a request is already pending.
        if (!hasMore || loadingNextPage) {
            return;
        }
        
        // When offline, the footer shows an error but loadingNextPage stays false, so the footer's
        // load-more can try again.
        if (!LoginLauncher.isNetworkAvailable(getContext())) {
            footerView.showError();
            return ;
        }
        
        footerView.showLoading();
        loadingNextPage = true;
        
        String currentCName = "";
        if (channelInfo != null && channelInfo.data instanceof CategoryInfo) {
            CategoryInfo category = (CategoryInfo)channelInfo.data;
            currentCName = category.ename;
        }
        
        VideoListFetcher.fetchVideoListAsync(getContext(), page, 10, currentCName, "person_num", new VideoListCallback(){
            @Override
            public void onVideoListLoaded(VideoListResult result) {
                // Cleared before any branch, so both success and failure allow the next attempt.
                loadingNextPage = false;
                if (result != null && result.isSuccess()) {
                    ArrayList<GameChannelItem> data = result.getItems();
                    // An empty page ends paging without advancing page.
                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                    } else {
                        int requestedCount = data.size();
                        
                        page++;
                        adapter.appendItems(data);
                        adapter.notifyDataSetChanged();
                        
                        if (requestedCount != 10) {
                            hasMore = false;
                        } else {
                            hasMore = result.isHasMore();
                        }
                        
                        if (hasMore) {
                            Handler handler = getHandler();
                            if (handler != null) {
                                handler.post(new Runnable(){
                                    @Override
                                    public void run() {
                                        checkLoadMore();
                                    }
                                });
                            }
                        }
                    }
                    
                    if (!hasMore) {
                        listView.removeFooterView(footerView);
                    }
                } else {
                    // On failure, page and hasMore stay unchanged, so a retry requests the same
                    // page again.
                    footerView.showError();
                }
            }
        });
    }
    
    private View createLoadingView(Context context) {
        loadingView = new LoadingView(context);
        return loadingView;
    }
    
    
    public GameChannelVideoListView(Context context, FloatViewCallback callback, FloatMessage message) {
        super(context);
        this.callback = callback;
        this.channelInfo = message;
        // initLayout runs last because it reads channelInfo, and the callbacks it creates use
        // callback.
        this.initLayout(context);
    }
    
    // Loads the next page when the last visible row is within two rows of the end.
    final void checkLoadMore() {
        int lastVPos = listView.getLastVisiblePosition();
        int total = listView.getCount();
        Logger.debug("GameChannelVideoListView", "load data lastVPos = ", lastVPos, " total = ", total);
        // For example, lastVPos 7 and total 10 give 7 + 1 + 2 = 10 >= 10, so the next page loads;
        // total comes from getCount and includes the footer row.
        if (lastVPos + 1 + 2 >= total) {
            loadNextPage();
        }
    }
    private void initListView(final Context context) {
        listView = new ListView(context);
        // Zero-height transparent dividers and a transparent selector leave all spacing and
        // highlight to the item views.
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFooterDividersEnabled(false);
        
        footerView = new GameChannelVideoListFooterView(context, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
        
        footerView.setCallback(new ListLoadingFooterView.Callback(){
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        listView.addFooterView(footerView);
        
        adapter = new VideoThumbnailAdapter(context);
        adapter.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(GameChannelItem item) {
                EventTracker.onEvent(getContext(), "360sdk_wukong_game_channel_live_video_click");
                // The click event is tracked before the checks, so it is counted even when the
                // click is then dropped.
                if (!PermissionChecker.isAvailable(context)) {
                    return ;
                } else if (!PermissionChecker.hasPermission(context)) {
                    return ;
                }
                if (item != null && callback != null) {
                    callback.dispatchMessage(FloatShowType.Float_Show_GameVideo, item);
                }
            }
        });
        listView.setAdapter(adapter);
                
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){

            private boolean nearBottom = false;
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // For example, first 5 + visible 4 + 2 = 11: a total of 10 is below 11 and marks
                // nearBottom, while a total of 11 does not.
                if (totalItemCount < firstVisibleItem + visibleItemCount + 2) {
                    nearBottom = true;
                } else {
                    nearBottom = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load happens only when scrolling settles near the bottom, not on every
                // onScroll callback.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && nearBottom) {
                    loadNextPage();
                }
            }
            
        });
        
        // The list stays hidden until showList runs after the first successful page.
        listView.setVisibility(GONE);
    }
}
