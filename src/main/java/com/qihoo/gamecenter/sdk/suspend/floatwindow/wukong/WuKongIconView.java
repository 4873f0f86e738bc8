/*
 * Wraps one image view in a horizontal layout and adds it as a floating window through
 * BaseFloatWindow's addView and removeView. The window layout parameters come from the Callback
 * given by the caller. The image comes from the cached file path when that file exists, or
 * otherwise from ImageLoader with a fixed value. iconView also serves as the added-state flag:
 * addToWindow does nothing while it is set, and removeFromWindow clears it.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck.Callback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconDimens;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.BaseFloatWindow;
import com.qihoo.gamecenter.sdk.support.image.ImageLoader;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

import java.io.File;

public class WuKongIconView extends BaseFloatWindow {

	private String iconPath;
	private View iconView = null;

	private Callback paramsProvider = null;
	private View.OnClickListener clickListener = null;

	public WuKongIconView(Activity activity, Callback provider, String iconPath, View.OnClickListener clickListener) {
		super(activity);

		paramsProvider = provider;
		this.iconPath = iconPath;
		this.clickListener = clickListener;
	}


	void addToWindow() {
		if (activity == null) {
			return;
		}
		if (paramsProvider == null) {
			return;
		}
		if (iconView != null) {
			return;
		}

		// If the provider returns no layout params, the icon is not added.
		WindowManager.LayoutParams parms = paramsProvider.getLayoutParams();
		if (parms == null) {
			return;
		}

		View v = createIconView();
		if (v == null) {
			return;
		}

		// iconView is set and the click listener attached only when addView reports success, so
		// after a failed add a later call can try again.
		if (addView(v, parms)) {
			SdkLogger.log("WuKongIconView", "addToWindowManager ok");

			iconView = v;

			if (clickListener != null) {
				iconView.setOnClickListener(clickListener);
			}
		}
	}

	void removeFromWindow() {
		if (iconView != null) {

			removeView(iconView);
			iconView = null;
			SdkLogger.log("WuKongIconView", "removeFromWindowManager ok");
		}
	}

	protected View createIconView() {
		if (activity == null) {
			return null;
		}

		LinearLayout view = new LinearLayout(activity);

		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);

		// The icon is square, with its side taken from FloatingIconDimens.
		int size = FloatingIconDimens.getIconSize(activity);

		LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(size, size);

		ImageView wk_icon = new ImageView(activity);
		wk_icon.setLayoutParams(icon_params);
		wk_icon.setScaleType(ImageView.ScaleType.FIT_XY);

		File file = new File(iconPath);
		// When the path is empty or the file is missing, the image comes from ImageLoader;
		// otherwise the cached file is decoded directly.
		if (TextUtils.isEmpty(iconPath) || !file.exists()) {
			ImageLoader.getInstance(activity).loadImage(wk_icon, 67108960);
		} else {
			wk_icon.setImageDrawable(BitmapDrawable.createFromPath(iconPath));
		}

		view.addView(wk_icon);

		return view;
	}

}
