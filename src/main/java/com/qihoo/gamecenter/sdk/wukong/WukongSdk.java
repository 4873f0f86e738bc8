/*
 * Keeps the SDK's process-wide state in static fields. init records the host activity and starts
 * image loading, cloud settings and touch handling, and showHomeFloat then opens the home page
 * through a lazily created FloatViewManager. release closes the pages and clears the activity, so
 * showHomeFloat returns false until init runs again.
 */
package com.qihoo.gamecenter.sdk.wukong;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatTouchListener;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView;

public class WukongSdk {
	public static FloatViewManager floatManager = null;
	public static Activity activity = null;
	
	public static void release() {
		if (floatManager != null) {
			floatManager.release();
			floatManager = null;
		}
		if (activity != null) {
			activity = null;
		}
		
		DefaultModeGameVideoView.resetMobileDataAllowed();
	}
	
	/**
	 * 初始化SDK
	 * <p>传入用于初始化的Activity
	 * 
	 * @return 初始化是否成功
	 */
	public static boolean init(Activity hostActivity) {
		boolean ret = false;
		if (hostActivity != null) {
			
			// Stored before the context check, so a false return can still leave the activity set.
			activity = hostActivity;
			
			//1.初始化 ApplicationContext
			Context ctx = hostActivity.getApplicationContext();
			// The cloud fetch below builds a Handler on the calling thread, so init has to run on
			// a thread with a Looper, such as the UI thread.
			if (ctx != null) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
				//2.启动云控
				CloudControl.startFetch(ctx);
				
				FloatTouchListener.init();
				ret = true;
			}
		}
		
		return ret;
	}

	//显示主页浮窗
	public static boolean showHomeFloat() {
		boolean ret = false;
		if (activity != null) {
			//统计主页视图
			EventTracker.track(activity, "360sdk_wukong_homepage_show");
			if (floatManager == null) {
				floatManager = new FloatViewManager(activity);
			}
			ret = floatManager.show(FloatShowType.Float_Show_Home, null);
		}
		
		return ret;
	}

}
