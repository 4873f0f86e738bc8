/*
 * Builds the floating home panel: a title, a pull-to-refresh list with an optional banner header,
 * loading and reload views that share the list's space, and a close button in the top-right
 * corner. The two-argument constructor calls init, which sizes the icon, builds the layout and
 * starts the first load with the spinner; the one-argument constructor builds nothing. loadData
 * requests the home data, and the callback either turns the categories into rows for
 * HomeListAdapter or shows an error. showList, showLoading and showError decide which of the list,
 * loading and reload views is visible.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelItem;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.LoadingView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.ReloadView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.RetryListener;
import com.qihoo.gamecenter.sdk.wukong.home.banner.Banner;
import com.qihoo.gamecenter.sdk.wukong.ptr.external.RefreshableMyListView;
import com.qihoo.gamecenter.sdk.wukong.ptr.lib.PullToRefreshBase.OnRefreshListener;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

// 浮窗的view（轮播 直播列表）
public class HomeView extends FrameLayout {
    /**
     * Close button size in px (18dp), computed in init before any child is built; the content
     * margin is an eighth of it.
     */
    private int iconSize = 0;
    /**
     * Set together with refreshList in createListView; loadData and showData return early while it
     * is null.
     */
    private ListView listView = null;
    /**
     * Current list header. Each load that carries slides replaces it, and destroy releases it.
     */
    private Banner banner = null;
    FloatViewCallback actionListener = null;
    private LoadingView loadingView = null;
    private ReloadView reloadView = null;
    RefreshableMyListView refreshList = null;

    public HomeView(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the content and starts loading, because the listener must be in
     * place before init.
     */
    public HomeView(Context context, FloatViewCallback actionListener) {
        this(context);
        this.actionListener = actionListener;
        init();
    }

    /**
     * Reads iconSize, so it must run after init computes it. A tap records an event and asks the
     * callback to close the panel.
     */
    private View createCloseButton() {
        final Context context = getContext();
        if(context == null){
            return null;
        }
        ImageView close = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        close.setLayoutParams(params);

        // normal / pressed / normal close images
        ResourceLoader.getInstance(context).setImageStateRes(close, 4195218, 4195219, 4195218);
        close.setContentDescription("关闭");
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EventTracker.onEvent(context,"360sdk_wukong_homepage_click_close");
                if (actionListener != null) {
                    actionListener.close();
                }
            }
        });
        return close;
    }

    /**
     * Flattens the categories into rows. Each category with a non-null item list gives a header
     * row, then its items paired left and right, with null items skipped. For example, five items
     * give the header, then (1,2), (3,4), and (5, empty right): four rows. Each call installs a
     * new adapter; if categories is null or empty, the previous list stays.
     */
    protected void showData(final HomeData data) {
        final Context context = getContext();
        if(context == null || data == null || listView == null){
            return;
        }
        // 轮播图
        if (data.slides != null && data.slides.size() > 0) {
            // Removes the previous banner before adding a new one so that refreshes don't stack
            // headers. A load with no slides leaves the old banner in place.
            if (this.banner != null) {
                listView.removeHeaderView(this.banner);
            }
            this.banner = new Banner(context, data.slides, this.actionListener);
            this.listView.addHeaderView(this.banner);
        }
        // data.categories 是直播分类，每个分类下有直播间列表
        if (data.categories != null && data.categories.size() > 0) {
            ArrayList rootDataList = new ArrayList();
            for (final CategoryInfo aRoot : (List<CategoryInfo>) data.categories) {
                // A category with a null item list gets no header row at all; one with an empty
                // list gets only its header.
                if (aRoot == null || aRoot.items == null) {
                    continue;
                }
                // 更多数据初始化
                HomeItemData moreData = new HomeItemData();
                moreData.category = aRoot;
                rootDataList.add(moreData);

                HomeItemData homeItemData = null;
                for(GameChannelItem mine: (List<GameChannelItem>) aRoot.items){
                    if(mine == null){
                        continue;
                    }
                    // The pair object is created lazily, so trailing null entries never produce an
                    // empty row.
                    if(homeItemData == null){
                        homeItemData = new HomeItemData();
                    }
                    if(homeItemData.leftItem == null){
                        homeItemData.leftItem = mine;
                        continue;
                    }
                    if(homeItemData.rightItem == null){
                        homeItemData.rightItem = mine;
                        rootDataList.add(homeItemData);
                        homeItemData = null;
                    }
                }
                // Flushes an odd final item as a row with only leftItem set.
                if(homeItemData != null){
                    rootDataList.add(homeItemData);
                }
            }
            listView.setAdapter(new HomeListAdapter(context,rootDataList,actionListener));
        }
    }

    /**
     * showList first resets the other views; then the reload view takes the list's place and shows
     * the message, and retrying from it calls loadData(true).
     */
    protected void showError(String message){
        showList();
        if(reloadView != null){
            reloadView.setVisibility(View.VISIBLE);
            reloadView.showMessage(message);
        }
        if(refreshList != null){
            refreshList.setVisibility(View.GONE);
        }
    }
    /**
     * 浮窗轮播图
     * 浮窗直播列表
     * @param loading 是否展示刷新圈
     */
    public void loadData(boolean loading){
        // With loading true, the spinner replaces the list until the callback arrives; with false,
        // as on a pull refresh, the current list stays visible.
        final Context context = getContext();
        if(context == null || listView == null){
            return;
        }
        if(loading){
            showLoading();
        }
        HomeDataRequest.loadHomeData(context, new HomeDataCallback() {
            @Override
            public void onDataLoaded(final HomeData data) {
                // Ends the pull-to-refresh animation when this load came from a pull.
                if(refreshList != null && refreshList.isRefreshing()){
                    refreshList.onRefreshComplete();
                }
                // Hides the spinner and the reload view before the result is checked, so each
                // outcome starts from the list state.
                showList();

                // Success needs both errorCode and errno to be zero; a null result counts as
                // failure.
                if(data != null && data.errorCode == 0 && data.errno == 0){
                    // 直播
                    showData(data);
                }else{
                    String message = "无法连接到网络，请检查您的手机网络设置!";
                    if(data != null && data.errorCode == 4001){
                        message = "登录已经已经失效，请重新登录!";
                    }
                    // A first load or a retry shows the reload view in place of the list. A pull
                    // refresh keeps the existing rows and only shows a toast.
                    if(loading){
                        showError(message);
                    }else{
                        ToastUtils.show(context,message);
                    }
                }
            }
        });
    }

    /**
     * Order matters here. iconSize must be set before createContentLayout and createCloseButton
     * use it, and the content must exist before loadData, which needs listView. The close button
     * is added last so it draws above the content in this FrameLayout. Returns false only when
     * there is no context.
     */
    public boolean init() {
        final Context context = getContext();
        if(context == null){
            return false;
        }
        iconSize = DensityUtil.dip2px(context, 18);

        View mine = createContentLayout();
        addView(mine);
        addView(createCloseButton());

        loadData(true);
        return true;
    }

    /**
     * Only the banner is released here; the list and its adapter are left as they are.
     */
    public void destroy() {
        Logger.d("HomeView", "destroy");
        if (this.banner != null) {
            this.banner.destroy();
            this.banner = null;
        }
    }

    // 直播列表整体布局
    protected View createContentLayout() {
        final Context context = getContext();
        if(context == null){
            return null;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The panel is inset by iconSize/8 on every side. For example, an 18dp icon at 2x density
        // is 36px, giving a 4px inset, so the close button overlaps the panel's top-right corner.
        llParams.setMargins(iconSize / 8, iconSize / 8, iconSize / 8, iconSize / 8);
        ll.setLayoutParams(llParams);
        ResourceLoader.getInstance(context).setBackgroundRes(ll, 12583765);

        ll.addView(createLiveTitle());
        ll.addView(createListView());
        ll.addView(createLoadingView());
        ll.addView(createReloadView());

        // Starts with only the list visible; init then switches to the loading view through
        // loadData(true).
        showList();
        return ll;
    }

    protected View createLiveTitle() {
        final Context context = getContext();
        if(context ==null){
            return null;
        }
        int itemHeight = DensityUtil.dip2px(context, 40);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        tvParams.gravity = Gravity.CENTER;
        TextView tv = new TextView(context);
        ResourceLoader.getInstance(context).setBackgroundRes(tv, 12583820);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(tvParams);
        tv.setTextColor(-13421773);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 15));
        tv.setText("直播");
        return tv;
    }

    protected View createListView() {
        final Context context = getContext();
        if(context ==null){
            return null;
        }
        // Height 0 with weight 1: whichever of the list, loading view or reload view is visible
        // fills the space under the title, while the others are GONE.
        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        listViewLayoutParams.weight = 1.0f;
        RefreshableMyListView listParent = new RefreshableMyListView(context);
        listParent.setLayoutParams(listViewLayoutParams);
        ListView listView = (ListView) listParent.getRefreshableView();
        listView.setDividerHeight(0);
        // A transparent selector and divider remove tap highlights and row separators, so each
        // HomeItemView controls its own spacing.
        listView.setSelector(new ColorDrawable(0));
        listView.setDivider(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setFooterDividersEnabled(false);
        this.listView = listView;
        this.refreshList = listParent;

        refreshList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // only reload on pull-down refresh
                if(refreshList.getCurrentMode() == 1){
                    loadData(false);
                }
            }
        });
        return listParent;
    }

    protected View createLoadingView(){
        final Context context = getContext();
        if(context ==null){
            return null;
        }
        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        listViewLayoutParams.weight = 1.0f;
        LoadingView loadingView = new LoadingView(context);
        loadingView.setLayoutParams(listViewLayoutParams);
        this.loadingView = loadingView;
        return loadingView;
    }

    protected View createReloadView(){
        final Context context = getContext();
        if(context ==null){
            return null;
        }
        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        listViewLayoutParams.weight = 1.0f;
        // Retrying shows the spinner again, the same as the first load.
        ReloadView reloadView = new ReloadView(context, new RetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
        reloadView.setLayoutParams(listViewLayoutParams);
        this.reloadView = reloadView;
        return reloadView;
    }

    /**
     * Resets through showList, then puts the spinning loading view in place of the list.
     */
    protected void showLoading(){
        showList();

        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        }
        if(refreshList != null){
            refreshList.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the spinner and hides both the loading and reload views, then shows the list.
     * showLoading and showError call this first and then override part of it.
     */
    protected void showList(){
        if(loadingView != null){
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
        if(reloadView != null){
            reloadView.hide();
            reloadView.setVisibility(View.GONE);
        }
        if(refreshList != null){
            refreshList.setVisibility(View.VISIBLE);
        }
    }
}
