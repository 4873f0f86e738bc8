/*
 * Base for one float page: show builds the subclass's view once, adds it to the activity's window
 * and applies drag handling, while close removes it and clears the message. The view, window
 * manager and touch listener are shared state, so drag can only be enabled after the view has been
 * added. CtrlCallback lets the page itself close, hide, toggle dragging or open other pages.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.ShowListener;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

//基础浮窗对象
public abstract class BaseFloatViewCtrl {
	protected FloatMessage message = null;
	protected WindowManager windowManager = null;
	protected Activity activity = null;
	protected View floatView = null;
	protected ShowListener showListener = null;
	
	protected boolean draggable = true;
	protected FloatTouchListener touchListener = null;
	
	/**
	 * Built with this controller, so pages reach it through the callback given to createView and
	 * through outgoing messages.
	 */
	protected FloatViewCallback callback = new CtrlCallback(this);
	
	public BaseFloatViewCtrl(Activity activity, ShowListener listener) {
		this.activity = activity;
		this.showListener = listener;
	}
	
	//创建浮窗
	public abstract View createView(FloatViewCallback callback);
	//创建布局参数
	public abstract WindowManager.LayoutParams createLayoutParams();
	
	public void setVisibility(int visibility) {
		if (this.floatView != null) {
			this.floatView.setVisibility(visibility);
			
			// Becoming visible drops the old touch listener first, so refreshTouch builds a new
			// one when dragging is on.
			if (visibility == View.VISIBLE) {
				this.disableDrag();
				this.refreshTouch();
			}
		}
	}
	
	//加入窗口
	protected boolean addToWindow(View view, WindowManager.LayoutParams params) {
		boolean ret = false;
		if ((this.activity != null) && (view != null) && (params != null)) {
			if (this.windowManager == null) {
				this.windowManager = (WindowManager) this.activity.getSystemService("window");
			}
			
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			// A decor view without a window token means the activity is not attached yet, so the
			// view is not added; a toast is shown and false returned instead.
			if (decorView.getWindowToken() != null) {
				this.windowManager.addView(view, params);
				ret = true;
			} else {
				ToastUtils.show(this.activity, "由于activity初始化未完成，导致浮窗无法显示!!");
			}
		}
		return ret;
	}

	//关闭浮窗
	public void close() {
		Logger.debug("BaseFloatViewCtrl", "closeFloatView");
		this.disableDrag();
		if (this.floatView != null) {
			this.removeFromWindow(this.floatView);
			this.floatView = null;
		}
		
		this.message = null;
	}
	
	protected void removeFromWindow(View view) {
		if ((view != null) && (this.windowManager != null)) {
			this.windowManager.removeView(view);
		}
	}
	
	public void setDraggable(boolean value) {
		this.draggable = value;
		this.refreshTouch();
	}
	
	//打开浮窗页面
	public boolean show(FloatMessage message) {
		boolean ret = false;
		if (this.activity != null) {
			// When the view already exists the new message is ignored and true is returned without
			// adding it again.
			if (this.floatView == null) {
				this.message = message;
				
				this.floatView = this.createView(this.callback);
				boolean added = this.addToWindow(this.floatView, createLayoutParams());
				
				if (added) {
					this.refreshTouch();
				} else {
					// Cleared so a later show can try again instead of keeping a view that was
					// never attached.
					this.floatView = null;
					return ret;
				}
			}
			
			ret = true;
		}
		return ret;
	}
	
	protected void refreshTouch(){
		if (this.draggable) {
			enableDrag();
		} else {
			disableDrag();
		}
	}
	
	//拖拽
	protected void enableDrag() {
		// windowManager is only set in addToWindow, so this does nothing before the first
		// successful show.
		if (this.floatView != null && windowManager != null && activity != null) {
			if (this.touchListener == null) {
				// Built once and reused while dragging stays enabled.
				this.touchListener = new FloatTouchListener(this.activity, this.floatView, this.windowManager, createLayoutParams(), true);
			}
			this.floatView.setOnTouchListener(this.touchListener);
		}
	}
	
	protected void disableDrag() {
		if (this.touchListener != null) {
			this.touchListener = null;
		}
		if (this.floatView != null) {
			this.floatView.setOnTouchListener(null);
		}
	}
	
}
