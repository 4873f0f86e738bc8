/*
 * Builds a 276dp-wide confirmation box centered in a full-size frame, with a message and a
 * right-aligned row of two text-only actions. The constructor creates every view once. setContent
 * then fills in the text and shows or hides the cancel action. A single shared click listener
 * forwards taps to the Listener given by setListener, which is read at click time. There is no
 * divider, and each action is only as wide as its text.
 */
package com.qihoo.gamecenter.sdk.wukong.dialogview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;

/**
 * 对话框视图.
 * 
 */
public class ConfirmDialogView2 extends FrameLayout {
	public interface Listener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * While this is null, taps on either action do nothing.
	 */
	Listener listener;

	private TextView messageView;
	TextView confirmView;
	TextView cancelView;

	public ConfirmDialogView2(Context context) {
		super(context);

		initLayout(context);
	}

	private void initLayout(Context context) {
		LinearLayout margin = new LinearLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DensityUtil.dip2px(context, 276), LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		margin.setLayoutParams(lp);
		margin.setOrientation(LinearLayout.VERTICAL);
		// 对话框背景资源id
		ResourceLoader.getInstance(context).setBackgroundRes(margin,
				12583765);
		addView(margin);

		margin.addView(createMessageView(context));

		// The button row has its own bottom margin, and that margin gives the box its lower
		// spacing.
		margin.addView(createButtonRow(context));

		// 隔离点击消息到外部内容
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private View createMessageView(Context context) {
		messageView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(context, 18);
		lp.rightMargin = DensityUtil.dip2px(context, 16);
		lp.topMargin = DensityUtil.dip2px(context, 16);

		messageView.setLayoutParams(lp);

		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DensityUtil.scaleTextSize(context, 16));
		messageView.setTextColor(0xff4a4a4a);
		messageView.setIncludeFontPadding(false);
		messageView.setPadding(0, 0, 0, 0);
		return messageView;
	}

	private View createButtonRow(Context context) {
		LinearLayout buttonRow = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RIGHT gravity inside the vertical box pushes this wrap-content row to the right edge,
		// 18dp in from the side.
		lp.gravity = Gravity.RIGHT;
		lp.topMargin = DensityUtil.dip2px(context, 24);
		lp.rightMargin = DensityUtil.dip2px(context, 18);
		lp.bottomMargin = DensityUtil.dip2px(context, 16);
		buttonRow.setLayoutParams(lp);

		confirmView = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		confirmView.setLayoutParams(lp);

		confirmView.setIncludeFontPadding(false);
		confirmView.setPadding(0, 0, 0, 0);
		// Both actions get the same three-colour list from ColorUtils, so they differ only by
		// position and text.
		confirmView.setTextColor(ColorUtils.createColorStateList(context, 0xffe73031, 0xffb70001,
				0xffb70001));
		confirmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DensityUtil.scaleTextSize(context, 14));

		buttonRow.addView(confirmView);

		cancelView = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The 20dp gap belongs to the cancel view, so when cancel is hidden no gap remains and
		// confirm stays at the right edge.
		lp.leftMargin = DensityUtil.dip2px(context, 20);
		cancelView.setLayoutParams(lp);

		cancelView.setIncludeFontPadding(false);
		cancelView.setPadding(0, 0, 0, 0);
		cancelView.setTextColor(ColorUtils.createColorStateList(context, 0xffe73031, 0xffb70001,
				0xffb70001));
		cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DensityUtil.scaleTextSize(context, 14));
		
		buttonRow.addView(cancelView);
		// buttonClickListener is already assigned here, since field initializers run before the
		// constructor body calls initLayout.
		confirmView.setOnClickListener(buttonClickListener);
		cancelView.setOnClickListener(buttonClickListener);
		return buttonRow;
	}

	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (confirmView == v) {
				if (null != listener) {
					listener.onConfirm();
				}
			} else if (cancelView == v) {
				if (null != listener) {
					listener.onCancel();
				}
			}
		}
	};

	/**
	 * A null or empty cancelText hides the cancel action with GONE; any other value shows it and
	 * sets its text, so repeated calls can switch between one and two actions.
	 */
	public final void setContent(String message, String confirmText,
			String cancelText) {
		messageView.setText(message);
		confirmView.setText(confirmText);
		if (TextUtils.isEmpty(cancelText)) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setText(cancelText);
		}
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}
}
