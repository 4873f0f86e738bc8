/*
 * Supplies a fixed list of prebuilt page views to a ViewPager, using each view itself as the page
 * key. Banner fills it through addView2 before setting it on the pager. instantiateItem adds the
 * view for the requested position to the pager and destroyItem removes it; both ignore positions
 * outside the list.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private final String logTag = "BannerPagerAdapter";
	private List views = new ArrayList();

	/**
	 * Null views are skipped, so the page count equals the number of non-null views added.
	 */
	public void addView2(View v) {
		if (v != null) {
			views.add(v);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		Logger.debug("BannerPagerAdapter", "destroyItem arg0=" + container
				+ ", arg1=" + position);
		if ((position < 0) || (position >= this.views.size())) {
			return;
		}
		((ViewPager) container).removeView((View) this.views.get(position));
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Logger.debug("BannerPagerAdapter", "instantiateItem arg0=" + container
				+ ", arg1=" + position);
		if ((position < 0) || (position >= views.size())) {
			return null;
		}
		((ViewPager) container).addView((View) views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
