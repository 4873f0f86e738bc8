/*
 * Presents two tappable rows, one per payment method, each holding a logo, a label and a
 * radio-style icon on the right. Tapping a row marks its icon selected, clears the other, and
 * passes a method code ("zfb" or "weixin") to the listener. setCurrentPayType sets the same
 * selection from code and also assigns the checked and unchecked icon images. The radio icons get
 * images only there, so it is expected to be called after construction, with
 * setSelectChangeListener called before any tap.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class PayTypeChangeView extends LinearLayout implements
		View.OnClickListener {

	private Activity activity;
	private PayTypeChangeListener listener;
	private ImageView alipayIcon;
	private LinearLayout alipayLayout;
	private LinearLayout wechatLayout;
	private ImageView wechatIcon;

	public PayTypeChangeView(Activity activity) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		this.setBackgroundColor(0xFFF2F2F2);
		initViews();
	}

	/**
	 * Both rows are built the same way: 72 dp tall with 16 dp side padding, holding a 36 dp logo,
	 * a label and a radio icon in a horizontal line.
	 */
	private void initViews() {
		alipayLayout = new LinearLayout(activity);
		alipayLayout.setOrientation(HORIZONTAL);
		ResourceLoader.getInstance(activity).applyStateBackground(alipayLayout,
				new ColorDrawable(0xFFFFFFFF), new ColorDrawable(0XFFF2F2F2),
				new ColorDrawable(0xFFFFFFFF));
		alipayLayout.setPadding(DensityUtil.dpToPx(activity, 16), 0,
				DensityUtil.dpToPx(activity, 16), 0);
		alipayLayout.setOnClickListener(this);

		LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(activity, 72));
		addView(alipayLayout, p1);

		ImageView logoIcon = new ImageView(activity);

		ResourceLoader.getInstance(activity).setBackgroundRes(logoIcon,
				4195196);
		LinearLayout.LayoutParams p3 = new LayoutParams(
				DensityUtil.dpToPx(activity, 36), DensityUtil.dpToPx(activity, 36));
		p3.gravity = Gravity.CENTER_VERTICAL;
		alipayLayout.addView(logoIcon, p3);

		TextView textView = new TextView(activity);
		textView.setText("支付宝支付");
		textView.setTextColor(0xFF4A4A4A);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p2.gravity = Gravity.CENTER_VERTICAL;
		p2.leftMargin = DensityUtil.dpToPx(activity, 8);
		// Weight 1 lets the label absorb the leftover width, which pushes the radio icon to the
		// row's right edge; the same holds for the second row.
		p2.weight = 1f;

		alipayLayout.addView(textView, p2);

		// The radio icon starts with no image and wrap-content size, so it has nothing to draw
		// until setCurrentPayType assigns a background.
		alipayIcon = new ImageView(activity);

		LayoutParams p4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p4.gravity = Gravity.CENTER_VERTICAL;
		alipayLayout.addView(alipayIcon, p4);

		wechatLayout = new LinearLayout(activity);
		ResourceLoader.getInstance(activity).applyStateBackground(wechatLayout,
				new ColorDrawable(0xFFFFFFFF), new ColorDrawable(0XFFF2F2F2),
				new ColorDrawable(0xFFFFFFFF));
		wechatLayout.setOrientation(HORIZONTAL);
		wechatLayout.setPadding(DensityUtil.dpToPx(activity, 16), 0,
				DensityUtil.dpToPx(activity, 16), 0);
		wechatLayout.setOnClickListener(this);

		LayoutParams p5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(activity, 72));
		addView(wechatLayout, p5);

		ImageView wechatLogoIcon = new ImageView(activity);

		ResourceLoader.getInstance(activity).setBackgroundRes(wechatLogoIcon,
				4195195);
		LinearLayout.LayoutParams p6 = new LayoutParams(
				DensityUtil.dpToPx(activity, 36), DensityUtil.dpToPx(activity, 36));
		p6.gravity = Gravity.CENTER_VERTICAL;

		wechatLayout.addView(wechatLogoIcon, p6);

		TextView wechatTextView = new TextView(activity);
		wechatTextView.setText("微信支付");
		wechatTextView.setTextColor(0XFF4A4A4A);
		wechatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		wechatTextView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p7.gravity = Gravity.CENTER_VERTICAL;
		p7.leftMargin = DensityUtil.dpToPx(activity, 8);
		p7.weight = 1f;

		wechatLayout.addView(wechatTextView, p7);

		wechatIcon = new ImageView(activity);

		LayoutParams p8 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p8.gravity = Gravity.CENTER_VERTICAL;
		wechatLayout.addView(wechatIcon, p8);

	}

	/**
	 * Only the selected flags change here, not the icon images that setCurrentPayType assigns. The
	 * listener is used without a check, so this requires setSelectChangeListener to have been
	 * called first.
	 */
	@Override
	public void onClick(View v) {
		if (v == alipayLayout) {
			alipayIcon.setSelected(true);
			wechatIcon.setSelected(false);
			listener.onPayTypeSelected("zfb");
		} else if (v == wechatLayout) {
			alipayIcon.setSelected(false);
			wechatIcon.setSelected(true);
			listener.onPayTypeSelected("weixin");
		}

	}

	/**
	 * Any value other than "zfb", including "weixin", selects the second row; payType must be
	 * non-null because equals is called on it. invalidate requests a redraw after both icon
	 * backgrounds change.
	 */
	public void setCurrentPayType(String payType) {
		// radio icons: 4195228 is the checked state, 4195229 the unchecked one
		if (payType.equals("zfb")) {
			this.alipayIcon.setSelected(true);
			this.wechatIcon.setSelected(false);
			ResourceLoader.getInstance(activity).setBackgroundRes(alipayIcon,
					4195228);
			ResourceLoader.getInstance(activity).setBackgroundRes(wechatIcon,
					4195229);
		} else {
			this.wechatIcon.setSelected(true);
			this.alipayIcon.setSelected(false);
			ResourceLoader.getInstance(activity).setBackgroundRes(wechatIcon,
					4195228);
			ResourceLoader.getInstance(activity).setBackgroundRes(alipayIcon,
					4195229);
		}
		invalidate();
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setSelectChangeListener(PayTypeChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * This is an abstract class with an empty default, so a subclass overrides only what it needs;
	 * selection reports arrive as the codes "zfb" or "weixin".
	 */
	public static abstract class PayTypeChangeListener {
		public void onPayTypeSelected(String payType) {
			
		}

	}

}
