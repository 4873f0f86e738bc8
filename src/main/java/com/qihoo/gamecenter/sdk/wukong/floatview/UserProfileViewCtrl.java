/*
 * Hosts a UserProfileView in a floating window sized by ColorUtils.createFloatLayoutParams, and
 * grows a window to full screen whenever the view reports a dialog. createView wires a
 * DialogCallback whose onDialogShown attaches the given view with createFullScreenParams. close
 * hides and destroys the profile view before the base close runs.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.wukong.ShowListener;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.userprofile.UserProfileView;

public class UserProfileViewCtrl extends BaseFloatViewCtrl {
	private UserProfileView profileView;
	public UserProfileViewCtrl(Activity nowActivity, ShowListener mCallback) {
		super(nowActivity, mCallback);
	}
	
    /**
     * The same MATCH_PARENT top-left params as DefaultModeVideoCtrl builds; null when activity is
     * null.
     */
    final WindowManager.LayoutParams createFullScreenParams() {
        if (activity == null) {
            return null;
        }
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                type, 512 | 40,
                PixelFormat.RGBA_8888);
        params.format = 1;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        return params;
    }

	@Override
	public View createView(FloatViewCallback callback) {
		profileView = new UserProfileView(activity, callback, message);
		profileView.setLayoutCallback(new UserProfileView.DialogCallback() {
			
            // A view with no parent is not yet in the WindowManager and must be added. One already
            // added has to be updated instead, since WindowManager rejects adding the same view
            // twice.
            private void attachView(View view, WindowManager.LayoutParams params) {
				if (view != null) {
					if (view.getParent() == null) {
						windowManager.addView(view, params);
					} else {
						windowManager.updateViewLayout(view, params);
					}
				}
			}

            @Override
			public void onDialogShown(View view) {
				// 当有dialog show的时候，把自身窗口撑开
				attachView(view, createFullScreenParams());
			}

			@Override
			public void onDialogDismissed(View view) {
			}
		});
		return profileView;
	}


	@Override
	public WindowManager.LayoutParams createLayoutParams() {
		return ColorUtils.createFloatLayoutParams(activity);
	}

	@Override
	public void close() {
		if(profileView != null)
		{
			profileView.setVisibility(View.GONE);
			profileView.destroy();
			profileView = null;
		}
		super.close();
	}
}
