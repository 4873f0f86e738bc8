/*
 * Builds a centered, 277dp-wide confirmation box in code: a message line, a thin rule, then a row
 * with a confirm and a cancel button. The constructor builds the whole view tree once. After that,
 * setContent only fills in text and shows or hides the cancel side. One shared click listener
 * sends taps on both buttons to the Listener given through setListener. That listener is read at
 * click time, so it can be set or replaced after construction, and hide() collapses the whole view
 * with GONE.
 */
package com.qihoo.gamecenter.sdk.wukong.dialogview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;

/**
 * 对话框视图.
 *
 */
public class ConfirmDialogView extends FrameLayout {
	public interface Listener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * Null until setListener is called; while it is null, button clicks are ignored.
	 */
	Listener listener;

	private TextView messageView;
	private View divider;
	CustButton confirmButton;
	CustButton cancelButton;

	public ConfirmDialogView(Context context) {
		super(context);

		initLayout(context);
	}

	/**
	 * Creates the inner box, the message, the rule and the button row in display order; the box's
	 * gravity centers it inside this full-size frame.
	 */
	private void initLayout(Context context) {
		LinearLayout margin = new LinearLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DensityUtil.dip2px(context, 277), LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		margin.setLayoutParams(lp);
		margin.setOrientation(LinearLayout.VERTICAL);
		// 对话框背景资源id
		ResourceLoader.getInstance(context).setBackgroundRes(margin,
				12583765);
		addView(margin);

		margin.addView(createMessageView(context));

		// This local view is the rule under the message; it is not the divider field, which is the
		// vertical line between the buttons that setContent hides.
		View divider = new View(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(0xffe5e5e5);
		margin.addView(divider);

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
				LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
				);
		lp.leftMargin = DensityUtil.dip2px(context, 16);
		lp.topMargin = DensityUtil.dip2px(context, 21);
		lp.bottomMargin = DensityUtil.dip2px(context, 18);

		messageView.setLayoutParams(lp);

		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(
				context, 16));
		messageView.setTextColor(0xff4a4a4a);
		messageView.setIncludeFontPadding(false);
		messageView.setPadding(0,0,0,0);
		return messageView;
	}

	private View createButtonRow(Context context) {
		LinearLayout buttonRow = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonRow.setLayoutParams(lp);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		// Both buttons use MATCH_PARENT width with weight 1, so they split the row evenly beside
		// the 1px divider; when setContent hides the cancel button, the GONE view takes no space
		// and confirm fills the row.
		confirmButton = new CustButton(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 42));
		lp.weight = 1;
		confirmButton.setLayoutParams(lp);

		confirmButton.setIncludeFontPadding(false);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(0xff333333);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DensityUtil.scaleTextSize(context, 14));
		// The two buttons pass different corner sizes (3dp here, 2dp for cancel) in different
		// argument positions of createStateDrawable.
		int corner = DensityUtil.dip2px(context, 3);
		Drawable bg = ColorUtils.createStateDrawable(context, 0xfff7f7f7, 0xffc4c4c4,
				0xffc4c4c4, 0, 0, 0, corner);
		confirmButton.setBackgroundDrawable(bg);

		buttonRow.addView(confirmButton);

		divider = new View(context);
		lp = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		divider.setLayoutParams(lp);
		divider.setBackgroundColor(0xffe0e0e0);
		buttonRow.addView(divider);

		cancelButton = new CustButton(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 42));
		lp.weight = 1;
		cancelButton.setLayoutParams(lp);

		cancelButton.setIncludeFontPadding(false);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(0xff333333);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DensityUtil.scaleTextSize(context, 14));
		corner = DensityUtil.dip2px(context, 2);
		bg = ColorUtils.createStateDrawable(context, 0xfff7f7f7, 0xffc4c4c4,
				0xffc4c4c4, 0, 0, corner, 0);
		cancelButton.setBackgroundDrawable(bg);

		buttonRow.addView(cancelButton);

		// buttonClickListener is already assigned at this point, because field initializers run
		// before the constructor body calls initLayout.
		confirmButton.initPressedStyle();
		confirmButton.initTextStyle();
		confirmButton.setOnClickListener(buttonClickListener);

		cancelButton.initPressedStyle();
		cancelButton.initTextStyle();
		cancelButton.setOnClickListener(buttonClickListener);
		return buttonRow;
	}

	/**
	 * Tells the buttons apart by reference, so a click from any other view does nothing.
	 */
	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (confirmButton == v) {
				if (null != listener) {
					listener.onConfirm();
				}
			} else if (cancelButton == v) {
				if (null != listener) {
					listener.onCancel();
				}
			}
		}
	};

	public final void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * Needs the views built in the constructor; a null or empty cancelText hides both the cancel
	 * button and its divider, and any other value shows them again, so one view can switch between
	 * one and two buttons.
	 */
	public final void setContent(String message, String confirmText, String cancelText) {
		messageView.setText(message);
		confirmButton.setText(confirmText);
		if(TextUtils.isEmpty(cancelText)){
			divider.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else{
			divider.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
		}
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}
}
