/*
 * Callbacks from the floating icon's menu: a count when it opens, and the FloatMenuItem that was
 * tapped.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

public interface FloatingIconCallback {
	/** 1 when the menu opens on its first items, 4 when "more" shows the rest. */
	void onMenuItemClicked(int count);

	void onFloatIconClick(FloatMenuItem item);

	public static class FloatMenuItem {
		public String title;
		public boolean isMore;
		public Object objParam;
	}
}
