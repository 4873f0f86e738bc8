/*
 * Hosts a HomeView in a floating window sized by ColorUtils.createFloatLayoutParams and tears it
 * down on close. homeView keeps the view built by createView so that close can destroy it.
 */
package com.qihoo.gamecenter.sdk.wukong.floatview;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.wukong.ShowListener;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.home.HomeView;

public class HomeFloatViewCtrl extends BaseFloatViewCtrl{
    private HomeView homeView = null;

    public HomeFloatViewCtrl(Activity activity, ShowListener showListener) {
        super(activity, showListener);
    }

    @Override
    public View createView(final FloatViewCallback floatListener) {
    	homeView = new HomeView(activity, floatListener);
        return homeView;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // With no activity no params are built, and null is returned.
        if (activity == null)
            return null;
        return ColorUtils.createFloatLayoutParams(activity);
    }

    @Override
    public void close() {
        // The base close runs first and the HomeView is destroyed after it, the reverse of the
        // order used by the video and profile controllers.
        super.close();
		Logger.log("HomeFloatViewCtrl", "closeFloatView");
        if(homeView != null)
        {
            homeView.destroy();
            homeView = null;
        }
    }
}
