/*
 * Shows the gift list as swipeable pages with a row of dots at the bottom. setGiftList splits the
 * items into a GiftPager. setupPager then builds one GiftPanelFragment per page into a
 * GiftPagerAdapter, attaches it to the ViewPager with every page kept loaded, and creates one dot
 * per page. onPageSelected marks the dot for the page on screen. The mode passed to setGiftList
 * reaches every page and gift cell.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftPager;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

import java.util.List;

/**
 * 
 * GiftPanelView.java
 * @desc 礼物面板
 */
public class GiftPanelView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
    private final String TAG = "GiftPanelView";//类标志符
    
    /*表示当前视频界面模式的一些变量定义*/
    private int mode;//当前视频模式
    private Context context;//上下文信息

    private ViewPager pager;//礼物分页容器
    
	//礼物分页切换容器封装类对象（实际存储经分页处理过后的礼物项视图列表对象）、礼物分页面板容器对象
    private GiftPager pageList;
    private GiftPagerAdapter adapter;
    /*圆点标识视图数组，个数与礼物面板分页个数相同*/
    private ImageView[] dots;
    
    //存储圆点标识的视图线性布局容器视图对象
    private LinearLayout indicatorLayout;
    
    public GiftPanelView(Context context){
        super(context);
        this.context = context;
        initViews();
    }
    
    public GiftPanelView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        initViews();
    }
    
    private void setupPager(SendGiftView parent) {
    	/*创建礼物分页并绑定到ViewPager，设置OnPageChangeListener监听器，
    	 * 滑动时通过onPageSelected回调更新圆点标识*/
    	attachAdapter(parent);
        buildIndicators();
    }
    
    /*
     * 创建用于标识用户可滑动屏幕的圆点的构建方法
     */
    private void buildIndicators() {
        if (this.pageList != null) {
        	//清除视图组内的所有子视图
        	indicatorLayout.removeAllViews();
        	// Sized to the page count and read by onPageSelected, so the dots must be built before
        	// any page change arrives.
        	this.dots = new ImageView[this.pageList.getPageCount()];
            for (int i = 0; i < this.pageList.getPageCount(); i++) {
            	ImageView dot = new ImageView(context);
            	LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
            			DensityUtil.dip2px(context, 4.0F), 
            			DensityUtil.dip2px(context, 4.0F));
            	// The dot size is in dp, but this left margin is 10 raw pixels.
            	dotParams.setMargins(10, 0, 0, 0);
            	dot.setLayoutParams(dotParams);
            	dots[i] = dot;
                if (i == 0)//第一个圆点默认为选中状态
                	ResourceLoader.getInstance(context).setImageRes(dots[i], 4195149);
                else
                	ResourceLoader.getInstance(context).setImageRes(dots[i], 4195148);
                indicatorLayout.addView(dots[i]);
            }
        }
    }

    /*
     * 礼物分页面板容器对象及界面组件的初始化及绑定方法
     */
    private void buildPages(SendGiftView parent) {
    	adapter = new GiftPagerAdapter(pageList, context, mode);
        for (int i = 0; i < pageList.getPageCount(); i++) {
        	//从列表集合中取礼物项视图子列表集合
        	List gifts = pageList.nextPage();
            GiftPanelFragment item = new GiftPanelFragment(context);
            //将礼物项子列表集合绑定到对应礼物项视图面板上
            item.bindGifts(context, gifts, mode, parent);
            //将创建完成的礼物项面板绑定到存储礼物项视图面板的适配器对象中
            adapter.addPage(item);
        }
    }

    /*创建适配器并绑定到ViewPager，预加载全部分页并绑定OnPageChangeListener监听器*/
    private void attachAdapter(SendGiftView parent) {
        // With no pages, buildPages is skipped and adapter keeps its earlier value.
        if (!this.pageList.isEmpty()) {
            buildPages(parent);
        }
    	if (this.adapter != null)
            this.pager.setAdapter(this.adapter);//添加Adapter
    	// A limit equal to the page count keeps every page alive, which matches the adapter's
    	// empty destroyItem.
    	this.pager.setOffscreenPageLimit(this.adapter.getCount());//预加载
    	this.pager.setOnPageChangeListener(this);//添加页面切换监听
    }

    /**
     * 初始化礼物面板视图方法
     */
    public void initViews() {
    	//设置礼物面板整体视图的宽、高参数
    	setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager = new ViewPager(context);
        //设置pager布局参数
    	RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	pager.setLayoutParams(pagerParams);
    	//设置存储圆点标识视图容器的布局参数
    	indicatorLayout = new LinearLayout(context);
    	RelativeLayout.LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// -1 is RelativeLayout.TRUE, which turns the rule on for this view.
    	indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
    	indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
    	indicatorLayout.setLayoutParams(indicatorParams);
    	//设置圆点标识容器底部内边距
    	indicatorLayout.setPadding(0, 0, 0, DensityUtil.dip2px(context, 4.0F));
    	//将viewPager、圆点标识容器添加到该面板上
        addView(pager);
        // Added after the pager so the dots are drawn on top of the pages.
        addView(indicatorLayout);
    }

    public void setGiftList(List items, int mode, SendGiftView parent){
    	// An empty list only makes the panel visible; the current pages stay.
    	if(PermissionChecker.isEmpty(items))//若当前礼物列表为空，则直接设置礼物面板视图容器的可见属性
    		setVisibility(View.VISIBLE);
    	else if(!items.equals(pageList)){//若当前礼物列表与已有分页不同
    		this.setVisibility(View.VISIBLE);
    		/*用于将视频视图下方礼物面板中的礼物面板进行分组，使之可以在礼物面板内进行分页滑动显示*/
    		pageList = new GiftPager(items);
    		/*表示当前视频界面模式的一些变量初始化*/
    		this.mode = mode;
            // Each call that reaches here rebuilds the adapter and the dots from scratch.
            setupPager(parent);
    	}
    }
    
    @Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int position) {
        // Every dot is first set to the selected image, then all but the one at position are
        // reset; e.g. position 1 of 3 leaves only the middle dot selected.
        for (int i = 0; i < dots.length; i++){
        	ResourceLoader.getInstance(context).setImageRes(dots[i], 4195149);
        	if (position != i)
        		ResourceLoader.getInstance(context).setImageRes(dots[i], 4195148);
        }
	}
	
}
