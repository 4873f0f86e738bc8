/*
 * Shows the home-page slides as an auto-scrolling ViewPager with a corner badge and a bottom bar
 * holding the current slide's title and one indicator dot per slide. The list constructor builds
 * the children in init, selects slide 0 and schedules the scroll runnable on the handler after
 * autoScrollDelay. With more than one slide, the pager gets a copy of the last slide before the
 * first and a copy of the first after the last. Pager positions are therefore slide indices plus
 * one, while updateSlide and updatePoints take plain slide indices. destroy removes the pending
 * runnable and drops the handler, so nothing more is scheduled.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.StringUtils;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.home.SlideInfo;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

import java.util.List;

public class Banner extends FrameLayout {
	/**
	 * Delay in milliseconds before the scroll runnable first runs.
	 */
	private final int autoScrollDelay = 5000;
	ViewPager pager = null;
	private ImageView cornerImage = null;
	private TextView titleView = null;
	private Points[] points = null;
	private BannerPagerAdapter pagerAdapter = null;
	List slides = null;
	/**
	 * Created on the constructing thread's Looper. destroy sets it to null, after which
	 * startAutoScroll posts nothing.
	 */
	Handler handler = new Handler();
	FloatViewCallback listener;

	protected Runnable scrollRunnable = new BannerAutoScroll(this);
	private SlideInfo currentSlide;

	public Banner(Context ctx) {
		super(ctx);
		listener = null;
	}

	public Banner(Context ctx, List slides, FloatViewCallback listener) {
		this(ctx);
		this.slides = slides;
		this.listener = listener;
		// Fixed 90dp height with AbsListView.LayoutParams, so the banner can sit as a row in a
		// list.
		setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ctx, 90.0F)));
		init();
	}

	/**
	 * Badge pinned 8dp from the top-right corner. Its visibility is set per slide in updateSlide.
	 */
	protected View createCornerImage() {
		Context ctx = getContext();
		if (ctx == null) {
			return null;
		}
		cornerImage = new ImageView(ctx);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DensityUtil.dip2px(ctx, 20.0F), DensityUtil.dip2px(ctx, 20.0F));
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.rightMargin = DensityUtil.dip2px(ctx, 8.0F);
		lp.topMargin = DensityUtil.dip2px(ctx, 8.0F);
		cornerImage.setLayoutParams(lp);
		ResourceLoader r = ResourceLoader.getInstance(ctx);
		r.setImageRes(cornerImage, 4195191);
		return cornerImage;
	}

	protected View createPager() {
		Context ctx = getContext();
		if ((ctx == null) || (this.slides == null))
			return null;
		this.pager = new ViewPager(ctx);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.pager.setLayoutParams(lp);
		this.pager.setOnPageChangeListener(new BannerPageListener(this));
		
		// Example with three slides s0, s1, s2: the adapter holds s2, s0, s1, s2, s0, which is
		// five pages, and s0 sits at position 1. With no slides the pager gets no adapter.
		int len = slides.size();
		if (len > 0) {
			pagerAdapter = new BannerPagerAdapter();
			// A single slide gets no copies, since there is nothing to wrap to, and
			// startAutoScroll does not run for it.
			if (len == 1) {
				SlideInfo info = (SlideInfo) this.slides.get(0);
				pagerAdapter.addView2(createSlideView(info));
			} else {
				// Copies of the last and first slide at both ends let the pager wrap around
				for (int i = 0; i < len; i++) {
					if (i == 0) {
						SlideInfo lastInfo = (SlideInfo) slides.get(len - 1);
						pagerAdapter.addView2(createSlideView(lastInfo));
					}

					SlideInfo info = (SlideInfo) slides.get(i);
					pagerAdapter.addView2(createSlideView(info));

					if (i == len - 1) {
						SlideInfo firstInfo = (SlideInfo) slides.get(0);
						pagerAdapter.addView2(createSlideView(firstInfo));
                    }
                }
			}
			pager.setAdapter(pagerAdapter);
		}
		return pager;
	}

	public void destroy() {
		Logger.debug("Banner", "destroy");
		if (handler != null) {
			Logger.debug("Banner", "removeCallbacks");
			handler.removeCallbacks(scrollRunnable);
			// Clearing the handler also makes later startAutoScroll calls skip posting.
			handler = null;
		}
	}

	protected View createTitleBar() {
		Context ctx = getContext();
		if (ctx == null) {
			return null;
		}
		LinearLayout titleBar = new LinearLayout(ctx);
		FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.gravity = Gravity.BOTTOM;
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setLayoutParams(titleLp);
		titleBar.setBackgroundDrawable(ColorUtils.createBackground());
		titleBar.setPadding(DensityUtil.dip2px(ctx, 4.0F),
				DensityUtil.dip2px(ctx, 5.0F), DensityUtil.dip2px(ctx, 4.0F),
				DensityUtil.dip2px(ctx, 5.0F));
		LinearLayout.LayoutParams titleTVLp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title takes the remaining width, which leaves the dots at the right end.
		titleTVLp.weight = 1.0F;
		TextView title = new TextView(ctx);
		title.setLayoutParams(titleTVLp);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.adjustTextSize(ctx, 12.0F));
		titleView = title;
		titleBar.addView(title);
		View pointsBar = createPointsBar();
		if (pointsBar != null) {
			titleBar.addView(pointsBar);
		}
		return titleBar;
	}

	/**
	 * Returns no bar for one slide or fewer. Otherwise it builds one Points per slide, stores them
	 * in points so updatePoints can toggle them, and checks the first.
	 */
	protected View createPointsBar() {
		Context ctx = getContext();
		int len = slides.size();
		if ((ctx == null) || (slides == null) || (len <= 1)) {
			return null;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		points = new Points[len];
		for (int i = 0; i < len; i++) {
			Points pt = new Points(ctx);
			LinearLayout.LayoutParams ptLP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 5dp gap between dots, none before the first.
			if (i > 0) {
				ptLP.leftMargin = DensityUtil.dip2px(ctx, 5.0F);
			}
			pt.setLayoutParams(ptLP);
			pt.setCheck(i == 0);
			layout.addView(pt);
			points[i] = pt;
		}
		return layout;
	}

	protected View createSlideView(final SlideInfo info) {
		Context ctx = getContext();
		if ((ctx == null) || (info == null)) {
			return null;
		}
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(ctx);
		iv.setLayoutParams(param);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		String url = info.img;
		// Without an image URL, the placeholder resource is shown directly. Otherwise loadImage
		// fetches the URL, with the same resource passed for its fallback images.
		if (StringUtils.isEmpty(url)) {
			ResourceLoader.getInstance(ctx).setImageRes(iv, 12583766);
		} else {
			ResourceLoader.getInstance(ctx).loadImage(iv, url, 12583766,
					12583766, 12583766);
		}
		iv.setOnClickListener(new BannerSlideClickListener(this, ctx, info));
		
		return iv;
	}

	/**
	 * A slide with a non-empty type other than "host" (ignoring case) counts as a web slide. A
	 * null slide or an empty type does not.
	 */
	protected boolean isWebSlide(SlideInfo slide) {
		return (slide != null) && (!StringUtils.isEmpty(slide.type))
				&& (slide.type.compareToIgnoreCase("host") != 0);
	}

	/**
	 * Children are added before updateSlide(0) because it writes to the title view, corner image
	 * and dots created here. The title bar is added last, so it draws above the pager.
	 */
	protected void init() {
		addView(createPager());
		addView(createCornerImage());
		addView(createTitleBar());
		updateSlide(0);
		startAutoScroll();
	}

	/**
	 * Checks only the dot at index and unchecks the rest. Indices outside the points array are
	 * ignored.
	 */
	protected void updatePoints(int index) {
		if ((this.points == null) || (index < 0)
				|| (index > -1 + this.points.length))
			return;
		for (int i = 0; i < this.points.length; i++) {
			Points point = this.points[i];
			if (point != null) {
				if (i == index)
					point.setCheck(true);
				else
					point.setCheck(false);
			}
		}
	}

	/**
	 * Takes a slide index into slides, not a pager position. Out-of-range indices and null entries
	 * change nothing.
	 */
	protected void updateSlide(int index) {
		Context ctx = getContext();
		if (ctx == null || (slides == null) || (index < 0)
				|| (index > -1 + slides.size()))
			return;
		SlideInfo info = (SlideInfo) slides.get(index);
		if (info != null) {
			if (cornerImage != null) {
				// The badge shows only for a non-web slide whose status is 2, and is hidden
				// otherwise.
				cornerImage.setVisibility((isWebSlide(info))
						|| (info.status != 2) ? View.GONE
						: View.VISIBLE);
			}
			if (titleView != null) {
				// Web slides show their title, and other slides show their name.
				String title = isWebSlide(info) ? info.title : info.name;
				titleView.setText(title);
			}
			updatePoints(index);
			currentSlide = info;
		}
	}

	protected void startAutoScroll() {
		if ((slides != null) && (slides.size() > 1)) {
			if (pager != null) {
				// Position 1 is the first real slide, just past the leading copy of the last one.
				// Passing false jumps there without animation.
				pager.setCurrentItem(1, false);
			}
			if (handler != null) {
    			Logger.debug("Banner", "postDelayed");
    			handler.postDelayed(scrollRunnable, autoScrollDelay);
            }
        }
    }
}
