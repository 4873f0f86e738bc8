/*
 * The constructor builds the full-screen overlay once and stacks it in a FrameLayout: the danmu
 * layer, the top bar, the bottom bar and a hidden gift popup. The gift button and hidePopup change
 * the popup's visibility and tell the controller through onToggle. reset hides the popup without
 * telling the controller and hides the whole view; showFullScreen shows it again. The return
 * button's clicks go to the listener passed in, and isReturnButton lets that listener tell the
 * button apart.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/**
 * 全屏模式: the room's danmu over the video, a top bar with the return button and the title, a
 * bottom bar with the chat input and the gift button, and the gift popup above it.
 */
public class FullScreenTopBottomView extends FrameLayout {
	private DefaultModeController controller;
	private LinearLayout topBar;
	private LinearLayout bottomBar;
	private ImageView returnButton;
	private TextView titleView;
	private SendGiftView giftView;
	private DanMuView danMuView;

	public FullScreenTopBottomView(final Context context, OnClickListener clickListener, final String roomId, String authorId, DefaultModeController controller) {
		super(context);
		this.controller = controller;

		// Added first, so the FrameLayout draws it below the bars and the popup, which are added
		// later.
		danMuView = new DanMuView(context, 5);
		addView(danMuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		topBar = new LinearLayout(context);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		// Half-transparent black, so the video shows through the bar.
		topBar.setBackgroundColor(0x7f000000);
		addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 33.9f), Gravity.TOP));
		returnButton = new ImageView(context);
		int padding = DensityUtil.dpToPx(context, 8f);
		returnButton.setPadding(padding, padding, padding, padding);
		returnButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ResourceLoader.getInstance(context).setImageStateRes(returnButton, 4195213, 4195215, 4195215);
		returnButton.setContentDescription("返回");
		returnButton.setOnClickListener(clickListener);
		topBar.addView(returnButton, new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 25.8f), LinearLayout.LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(0xffffffff);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(context, 12));
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		topBar.addView(titleView);

		bottomBar = new LinearLayout(context);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(0x7f000000);
		addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 38), Gravity.BOTTOM));
		TextView inputHint = new TextView(context);
		inputHint.setPadding(padding, 0, padding, 0);
		inputHint.setTextColor(0xffb4b4b4);
		inputHint.setText("快来发弹幕吐槽～");
		// The popup is closed with notify before the dialog opens, which keeps the controller's
		// state in step with what is on screen.
		inputHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup(true);
				new InputDialog(context, roomId, true).show();
			}
		});
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		hintParams.weight = 1;
		bottomBar.addView(inputHint, hintParams);
		ImageView giftButton = new ImageView(context);
		giftButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ResourceLoader.getInstance(context).setImageRes(giftButton, 4195161);
		giftButton.setContentDescription("礼物");
		giftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the popup's current visibility, so repeated taps alternate between
				// open and closed and the controller gets each new state.
				boolean open = !isPopupShowing();
				giftView.setVisibility(open ? VISIBLE : GONE);
				FullScreenTopBottomView.this.controller.onToggle(open);
			}
		});
		bottomBar.addView(giftButton, new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 38), LinearLayout.LayoutParams.MATCH_PARENT));

		giftView = new SendGiftView(context);
		LayoutParams giftParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 116), Gravity.BOTTOM);
		// The margin equals the bottom bar's 38 dp height, so the 116 dp popup sits just above the
		// bar; change both together.
		giftParams.bottomMargin = DensityUtil.dpToPx(context, 38);
		giftView.setBackgroundColor(0xb2000000);
		giftView.setupMode(0, context);
		giftView.showGiftPanel(context, 0, authorId, roomId);
		// Starts hidden, so isPopupShowing is false until the gift button opens the popup.
		giftView.setVisibility(GONE);
		addView(giftView, giftParams);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBarVisible(boolean visible) {
		// Hides only the bars; an open gift popup stays as it is.
		topBar.setVisibility(visible ? VISIBLE : GONE);
		bottomBar.setVisibility(visible ? VISIBLE : GONE);
	}

	public boolean isReturnButton(View view) {
		return view == returnButton;
	}

	public boolean isPopupShowing() {
		return giftView.getVisibility() == VISIBLE;
	}

	/**
	 * Closes the gift popup; with notify the controller hears that it closed.
	 */
	public void hidePopup(boolean notify) {
		// When the popup is already closed this does nothing, so the controller never hears of a
		// close that did not happen.
		if (isPopupShowing()) {
			giftView.setVisibility(GONE);
			if (notify) {
				controller.onToggle(false);
			}
		}
	}

	public void showFullScreen() {
		setVisibility(VISIBLE);
	}

	public void reset() {
		// Hides the popup without telling the controller, then hides the whole overlay.
		hidePopup(false);
		setVisibility(GONE);
	}
}
