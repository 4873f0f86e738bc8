/*
 * One manager exists per activity: getInstance replaces the instance, and hides the old ball, when
 * a different activity is passed. show stores the menu data and adds the ball only once. Each
 * click on the ball toggles a menu window, which openMenu builds next to the ball from the stored
 * items. The message-dot flag lives in the instance and is applied when the ball is created.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.BaseFloatWindow;

import java.util.List;

/**
 * The float ball over the game. Its click opens the menu: up to five items, or four and "more"
 * when there are more, which then shows the rest.
 */
public class FloatIconManager extends BaseFloatWindow {
	private static FloatIconManager instance = null;

	private final WindowManager.LayoutParams params;
	private View iconView = null;
	private View menuView = null;
	private View messageDot = null;
	private boolean messagePending = false;
	private List items = null;
	private FloatingIconCallback.FloatMenuItem more = null;
	private FloatingIconCallback callback = null;

	private FloatIconManager(Activity activity) {
		super(activity);
		params = newParams();
		params.x = 0;
		// The ball starts at the left edge, 100dp down; a null activity gets 0.
		params.y = activity == null ? 0 : DensityUtil.dp2px(activity, 100.0f);
	}

	/** A null activity keeps the current one. */
	public static synchronized FloatIconManager getInstance(Activity activity) {
		// Hiding the old ball before replacing it removes the ball and menu that the new instance
		// would no longer track.
		if (instance == null || (activity != null && activity != instance.activity)) {
			if (instance != null) {
				instance.hide();
			}
			instance = new FloatIconManager(activity);
		}
		return instance;
	}

	private static WindowManager.LayoutParams newParams() {
		// An application panel that takes no focus and lets touches outside it pass through. The
		// menu window uses the same params. Left-top gravity makes x and y offsets from the
		// top-left corner.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		p.gravity = Gravity.LEFT | Gravity.TOP;
		return p;
	}

	/** Where the ball sits; the red packet and notice icons take its place. */
	public WindowManager.LayoutParams getLayoutParams() {
		return params;
	}

	public void show(List items, FloatingIconCallback.FloatMenuItem more, FloatingIconCallback callback) {
		this.items = items;
		this.more = more;
		this.callback = callback;
		// Items, more and callback are updated on every call, even when the ball is already shown.
		// A later show therefore changes what the menu opens with, without adding a second ball.
		if (activity == null || iconView != null) {
			return;
		}
		int size = FloatingIconDimens.getIconSize(activity);
		FrameLayout ball = new FrameLayout(activity);
		TextView icon = new TextView(activity);
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(0xCC3A8EE6);
		icon.setBackground(round);
		icon.setGravity(Gravity.CENTER);
		icon.setTextColor(0xFFFFFFFF);
		icon.setText("悬浮球");
		ball.addView(icon, new FrameLayout.LayoutParams(size, size));
		messageDot = new View(activity);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xFFFF3030);
		messageDot.setBackground(dot);
		// A message that arrived before the ball existed shows at once.
		messageDot.setVisibility(messagePending ? View.VISIBLE : View.GONE);
		ball.addView(messageDot, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.RIGHT));
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click toggles the menu: an open menu closes, otherwise the dot is cleared and
				// the first page opens.
				if (menuView != null) {
					closeMenu();
				} else {
					messagePending = false;
					messageDot.setVisibility(View.GONE);
					openMenu(0);
				}
			}
		});
		// iconView is set only when addView succeeds, so after a failed add a later show tries
		// again.
		if (addView(ball, params)) {
			iconView = ball;
		}
	}

	private void openMenu(int from) {
		// Closing first means a re-open replaces the menu window instead of stacking a second one.
		closeMenu();
		if (items == null || items.isEmpty()) {
			return;
		}
		int end = items.size();
		// With more than five items, the first page shows four and then "more"; with seven items,
		// for example, it shows indexes 0–3 plus more. Five or fewer items all fit on one page.
		// The page from index 4 lists the rest through to the end.
		if (from == 0 && end > 5) {
			end = 4;
		}
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xE0202020);
		for (int i = from; i < end; i++) {
			// The raw List is cast entry by entry, so every entry must be a FloatMenuItem.
			addItem(menu, (FloatingIconCallback.FloatMenuItem) items.get(i));
		}
		if (end < items.size() && more != null) {
			addItem(menu, more);
		}
		WindowManager.LayoutParams menuParams = newParams();
		// The menu window sits just to the right of the ball, at the same top.
		menuParams.x = params.x + FloatingIconDimens.getIconSize(activity);
		menuParams.y = params.y;
		if (addView(menu, menuParams)) {
			menuView = menu;
		}
		if (callback != null) {
			// Passes 1 for the first page, otherwise the start index, which is 4 for the second
			// page.
			callback.onMenuItemClicked(from == 0 ? 1 : from);
		}
	}

	private void addItem(LinearLayout menu, final FloatingIconCallback.FloatMenuItem item) {
		TextView tv = new TextView(activity);
		tv.setText(item.title);
		tv.setTextColor(0xFFFFFFFF);
		int pad = DensityUtil.dp2px(activity, 10.0f);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more item opens the rest of the menu from index 4, which matches the four
				// entries on the first page. Any other item closes the menu before the click is
				// reported.
				if (item.isMore) {
					openMenu(4);
				} else {
					closeMenu();
					if (callback != null) {
						callback.onFloatIconClick(item);
					}
				}
			}
		});
		menu.addView(tv);
	}

	private void closeMenu() {
		if (menuView != null) {
			removeView(menuView);
			menuView = null;
		}
	}

	/** Marks the ball with a dot until its menu is next opened. */
	public void showMessage(String packageName) {
		// The flag is set even before the ball exists, so show can apply it later.
		messagePending = true;
		if (messageDot != null) {
			messageDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {
		// Closes the menu first, then removes the ball. The stored items and callback stay for a
		// later show.
		closeMenu();
		if (iconView != null) {
			removeView(iconView);
			iconView = null;
		}
	}
}
