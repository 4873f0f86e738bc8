/*
 * Hands prebuilt page views to a ViewPager: the pages come from the list filled by addPage, while
 * the count comes from the GiftPager.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * GiftPagerAdapter.java
 * @desc 礼物面板中各个礼物Tab分页中礼物项视图的适配器封装类
 */
public class GiftPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Index i holds the page for position i, in the order addPage was called.
     */
    private List views = new ArrayList() ;//存储礼物分页视图列表
    private GiftPager pageList = null;//礼物项分页对象
    private int mode;//当前视频播放模式
    
    public GiftPagerAdapter(GiftPager gPager, Context context, int mode){
    	this.pageList = gPager;
    	this.context = context;
    	this.mode = mode;
    }
    
    public void addPage(View page){
    	if (page != null)//若分页视图非空，则将其添加到分页列表中
    		views.add(page);
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {}
    
    @Override
    public int getCount() {
    	//返回礼物项分页容器分页个数
    	return pageList.getPageCount();
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
    	View v = null;//存储礼物面板中视图列表中某个位置上的礼物分页面板
    	if (position >= 0 && position < views.size()) {//若礼物分页面板存在，则将礼物面板取出
    		((ViewPager) container).addView((View)views.get(position), 0);
            v = (View) views.get(position);
        }
    	return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
    	//判定两者对象地址是否相同
    	return arg0 == arg1;
    }
    
}
