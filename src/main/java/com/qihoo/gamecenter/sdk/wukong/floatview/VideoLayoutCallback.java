/*
 * Places each view the video player reports into the window, with layout parameters chosen by the
 * mode it entered and taken from the DefaultModeVideoCtrl it was built with.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView.LayoutCallback;

class VideoLayoutCallback implements LayoutCallback {
	final DefaultModeVideoCtrl ctrl;

	VideoLayoutCallback(DefaultModeVideoCtrl ctrl) {
		this.ctrl = ctrl;
	}

	/**
	 * Uses the controller's windowManager, which must already be set or these calls throw.
	 */
	private void addOrUpdate(View view, WindowManager.LayoutParams params) {
		if (view != null) {
			// A view already in a window has a parent, so it is re-laid out rather than added
			// twice, which WindowManager rejects.
			if (view.getParent() == null) {
				this.ctrl.windowManager.addView(view, params);
			} else {
				this.ctrl.windowManager.updateViewLayout(view, params);
			}
		}
	}

	@Override
	public void onSimpleModeEntered(View view) {
		this.addOrUpdate(view, this.ctrl.createSimpleModeParams(this.ctrl.activity));
	}

	@Override
	public void onFullScreenEntered(View view) {
		this.addOrUpdate(view, this.ctrl.createFullScreenParams());
	}
	
	@Override
	public void onDefaultModeEntered(View view) {
		this.addOrUpdate(view, this.ctrl.createDefaultModeParams(this.ctrl.activity));
	}

	@Override
	public void onTopBarAdded(View view) {
		this.addOrUpdate(view, this.ctrl.createBannerParams(this.ctrl.activity));
	}

	@Override
	public void onTopBarHidden(View view) {
		this.addOrUpdate(view, this.ctrl.createSmallParams(this.ctrl.activity));
	}

	@Override
	public void onDialogShown(final View view) {
		this.addOrUpdate(view, this.ctrl.createDialogParams());
	}

	@Override
	public void onViewRemoved(View view) {
		if (view != null) {
			// Only attached views are removed, so a second removal of the same view does nothing.
			if (view.getParent() != null) {
				this.ctrl.windowManager.removeView(view);
			}
		}
	}
}
