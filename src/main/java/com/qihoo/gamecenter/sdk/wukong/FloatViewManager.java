/*
 * Routes a request to open one kind of float page to the controller for that kind, creating each
 * controller on first use and reusing it afterwards. Every controller is built with the same
 * activity and with a listener that calls back into show, so one page can open another through
 * this manager. release closes and drops each existing controller, so the next show builds fresh
 * ones.
 */
package com.qihoo.gamecenter.sdk.wukong;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.wukong.floatview.DefaultModeVideoCtrl;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;
import com.qihoo.gamecenter.sdk.wukong.floatview.GameChannelVideoCtrl;
import com.qihoo.gamecenter.sdk.wukong.floatview.HomeFloatViewCtrl;
import com.qihoo.gamecenter.sdk.wukong.floatview.UserProfileViewCtrl;

//浮窗管理器
public class FloatViewManager {

	private Activity			activity		= null;
	/**
	 * Handed to each controller; its show simply calls this manager's show, closing the loop
	 * between pages.
	 */
	ShowListener showListener = new ManagerShowListener(this);
	
	private HomeFloatViewCtrl homeCtrl;
	private GameChannelVideoCtrl channelCtrl;
	private UserProfileViewCtrl profileCtrl;
	private DefaultModeVideoCtrl videoCtrl;

	public FloatViewManager(Activity activity) {
		this.activity = activity;
	}

	public void release() {
		if (this.homeCtrl != null) {
			this.homeCtrl.close();
			this.homeCtrl = null;
		}
		
		if (this.channelCtrl != null) {
			this.channelCtrl.close();
			this.channelCtrl = null;
		}
		
		if (this.profileCtrl != null) {
			this.profileCtrl.close();
			this.profileCtrl = null;
		}
		
		if (this.videoCtrl != null) {
			this.videoCtrl.close();
			this.videoCtrl = null;
		}
	}

	//打开浮窗页面
	public boolean show(FloatShowType type, FloatMessage message) {
		// A null or unmatched type opens nothing, yet true is still returned below; the message is
		// passed on unchanged and may be null.
		if (type == FloatShowType.Float_Show_Home) {
			if (this.homeCtrl == null) {
				this.homeCtrl = new HomeFloatViewCtrl(this.activity, this.showListener);
			}
			this.homeCtrl.show(message);
		}
		else if (type == FloatShowType.Float_Show_GameChannel) {
			if (this.channelCtrl == null) {
				this.channelCtrl = new GameChannelVideoCtrl(this.activity, this.showListener);
			}
			this.channelCtrl.show(message);
		}
		else if (type == FloatShowType.Float_Show_UserProfile) {
			if (this.profileCtrl == null) {
				this.profileCtrl = new UserProfileViewCtrl(this.activity, this.showListener);
			}
			this.profileCtrl.show(message);
		}
		else if (type == FloatShowType.Float_Show_GameVideo) {
			if (this.videoCtrl == null) {
				this.videoCtrl = new DefaultModeVideoCtrl(this.activity, this.showListener);
			}
			this.videoCtrl.show(message);
		}
		
		return true;
	}
}
