/*
 * Builds one selectable price card: a rounded, outlined box holding three centered text lines,
 * plus an optional badge at the top-right. Selection is stored on the inner box and its three text
 * views rather than on this view, so the state-list border and text colors switch together. A
 * click selects the card, and the listener hears only real changes of state. Callers fill in the
 * text through the setters after construction.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class PayAmountCardView extends RelativeLayout {
	private LinearLayout contentLayout;
	private Context context;
	private TextView coinText;
	private TextView peachText;
	private TextView amountText;
	private TextView flagText;
	private OnSelectChangedListener selectListener;

	private ColorStateList textColors;
	private GradientDrawable normalBackground;
	private GradientDrawable selectedBackground;
	private StateListDrawable backgroundSelector;

	public PayAmountCardView(Context context) {
		super(context);
		this.context = context;

		// Order matters here: a color state list uses the first entry whose states match, and the
		// empty array matches anything, so the selected color must come first and the empty set
		// acts as the fallback.
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, new int[0] };
		textColors = new ColorStateList(states, new int[] { 0xFFF5A623, 0xFF9B9B9B });

		selectedBackground = new GradientDrawable();
		selectedBackground.setCornerRadius(dp(6));
		selectedBackground.setStroke(dp(1), 0xFFF5A623);
		selectedBackground.setColor(0xFFFFFFFF);

		normalBackground = new GradientDrawable();
		normalBackground.setCornerRadius(dp(6));
		normalBackground.setStroke(dp(1), 0xFF9B9B9B);
		normalBackground.setColor(0xFFFFFFFF);

		// The same first-match rule applies: if the empty catch-all were added before the selected
		// entry, the normal border would always win.
		backgroundSelector = new StateListDrawable();
		backgroundSelector.addState(new int[] { android.R.attr.state_selected }, selectedBackground);
		backgroundSelector.addState(new int[0], normalBackground);

		initViews();
	}

	/**
	 * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation: 6 dp at
	 * density 1.5 gives 9 + 0.5 = 9.5, truncated to 9; 7 dp gives 10.5 + 0.5 = 11.
	 */
	private int dp(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	private void initViews() {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.setPadding(0, dp(7), 0, dp(7));

		contentLayout.setBackgroundDrawable(backgroundSelector);

		// The top and right margins leave a strip above and beside the box, where the badge pinned
		// to this view's top-right can extend past the box border.
		LayoutParams p = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.leftMargin = dp(4);
		p.rightMargin = dp(7);
		p.topMargin = dp(10);
		addView(contentLayout, p);

		coinText = new TextView(context);
		coinText.setGravity(Gravity.CENTER);

		coinText.setTextColor(textColors);
		coinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// This one params object is shared by all three text lines, which stack full width inside
		// the vertical box.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p1.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(coinText, p1);

		peachText = new TextView(context);
		peachText.setGravity(Gravity.CENTER);
		peachText.setTextColor(textColors);
		peachText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		contentLayout.addView(peachText, p1);

		amountText = new TextView(context);
		amountText.setGravity(Gravity.CENTER);
		amountText.setTextColor(textColors);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		contentLayout.addView(amountText, p1);

		// The badge stays hidden until setFlag receives non-empty text; it keeps a fixed white
		// color and is never put into the selected state.
		flagText = new TextView(context);
		flagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		flagText.setVisibility(View.GONE);
		flagText.setTextColor(0xFFFFFFFF);
		flagText.setPadding(dp(2), 0, dp(2), 0);
		LayoutParams p2 = createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// flag badge background
		ResourceLoader.getInstance(context).setBackgroundRes(flagText, 12583833);

		addView(flagText, p2);
		// A click only ever selects; clicking a card that is already selected changes nothing,
		// because setSelected ignores repeats.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(true);
			}
		});
	}

	/**
	 * Reports the inner box's state, because setSelected below never stores selection on this view
	 * itself.
	 */
	@Override
	public boolean isSelected() {
		return contentLayout.isSelected();
	}

	public void setAmount(String amount) {
		amountText.setText(amount);
	}

	/**
	 * Empty or null text leaves the badge as it was, so a badge that is already shown stays
	 * visible.
	 */
	public void setFlag(String flag) {
		if (!TextUtils.isEmpty(flag)) {
			flagText.setText(flag);
			flagText.setVisibility(View.VISIBLE);
		}
	}

	public void setOnSelectChangedListener(OnSelectChangedListener l) {
		selectListener = l;
	}

	public void setPeach(String peachCount) {
		peachText.setText(peachCount);
	}

	/**
	 * Acts only when the state actually changes, so each notification marks a real transition, and
	 * a listener that sets the same state again triggers nothing further.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (contentLayout.isSelected() != selected) {
			contentLayout.setSelected(selected);

			coinText.setSelected(selected);
			amountText.setSelected(selected);
			peachText.setSelected(selected);

			if (selectListener != null) {
				selectListener.onSelectChanged(this, selected);
			}
		}
	}

	public void setVirtualCoin(String coinCount) {
		coinText.setText(coinCount);
	}

	public interface OnSelectChangedListener {

		public void onSelectChanged(PayAmountCardView cardView, boolean selected);

	}
}
