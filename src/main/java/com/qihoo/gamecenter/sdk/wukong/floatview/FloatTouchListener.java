/*
 * Moves a float window with the finger. A down records the touch point and the window origin,
 * moves past the touch slop update the window through WindowManager, and the up reports whether a
 * drag happened. The static dragging flag is shared by every instance.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Drags a float window: the window follows the finger by updating its layout params. A touch that
 * moved further than the touch slop is a drag, and its release is not taken as a click.
 */
public class FloatTouchListener implements View.OnTouchListener {
	/** Set while any float window is being dragged. */
	static boolean dragging = false;

	private final Activity activity;
	private final View view;
	private final WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private final boolean keepOnScreen;
	/**
	 * Raw screen coordinates of the down and the window origin at that moment; each move adds the
	 * finger's offset to that origin.
	 */
	private float downX, downY;
	private int startX, startY;

	/**
	 * @param keepOnScreen keep the whole window inside the screen while dragging
	 */
	public FloatTouchListener(Activity activity, View view, WindowManager windowManager,
			WindowManager.LayoutParams params, boolean keepOnScreen) {
		this.activity = activity;
		this.view = view;
		this.windowManager = windowManager;
		this.params = params;
		this.keepOnScreen = keepOnScreen;
	}

	/** Forgets a drag left unfinished (the SDK starts anew). */
	public static void init() {
		dragging = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			// the window's current params: a hide and show or another drag may have moved it
			params = (WindowManager.LayoutParams) view.getLayoutParams();
			startX = params.x;
			startY = params.y;
			dragging = false;
			// Returning false lets the view see the down itself, so it can still be pressed and
			// clicked if no drag follows.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
			// Inside the slop the move is consumed without moving the window, so a small jitter
			// still ends as a click.
			if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
				return true;
			}
			// On the first move past the slop the view receives a cancel, which drops its pressed
			// state so the later up is not a click.
			if (!dragging) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				v.onTouchEvent(cancel);
				cancel.recycle();
			}
			dragging = true;
			params.x = startX + (int) dx;
			params.y = startY + (int) dy;
			// With a screen 1080 px wide and a window 200 px wide, x is kept between 0 and 880, so
			// a drag to 950 stops at 880.
			if (keepOnScreen) {
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				params.x = Math.max(0, Math.min(params.x, dm.widthPixels - params.width));
				params.y = Math.max(0, Math.min(params.y, dm.heightPixels - params.height));
			}
			windowManager.updateViewLayout(view, params);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A drag's up is consumed; a tap's up returns false so the view's own click handling
			// runs.
			boolean moved = dragging;
			dragging = false;
			return moved;
		}
		return false;
	}
}
