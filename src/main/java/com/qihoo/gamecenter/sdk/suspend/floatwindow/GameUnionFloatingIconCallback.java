/*
 * Handles the floating icon's menu events: onMenuItemClicked reports display statistics for the
 * menu entries from AppCheck, and onFloatIconClick turns a tapped entry into an action. For most
 * entries, the entry's parameters and the screen orientation are packed into a JSON string and
 * passed to launchActivity, which starts the named component in a new task. The "float_live" entry
 * goes instead through onWuKongClick. That method shows the Wukong home float when login details
 * are present, or launches the login flow first. currentEntry holds the last tapped entry and is
 * shared by onFloatIconClick and onWuKongClick, so it must be set before onWuKongClick runs.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.suspend.stat.FloatDebugLogger;
import com.qihoo.gamecenter.sdk.suspend.stat.FloatStatistics;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck;
import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatPlatformHelper;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconCallback.FloatMenuItem;
import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮标菜单 Callback 实现
 */
public class GameUnionFloatingIconCallback implements  FloatingIconCallback{

	/**
	 * Set on each accepted onFloatIconClick; onWuKongClick reads its package name, so it relies on
	 * that call having run first.
	 */
	private CurrgameConfigEntity currentEntry ;
	final Context context;
	
	public GameUnionFloatingIconCallback (Context context){
		this.context = context;
	}
	
	@Override
	public void onMenuItemClicked(int count) {
		// The statistics are split over two calls: count 1 reports the leading entries, and count
		// 4 reports the rest when there are more than five. Any other count does nothing.
		if(1 == count){
			//点击浮标，统计展示出来的菜单项
			EventTracker.onEvent(context,"360sdk_support_base_floaticon_click");
			
			List<CurrgameConfigEntity> mList = AppCheck.getInstance().getMenuItems();
			SdkLogger.log("GameUnionFloatingIconCallbackImpl", "mList is null : ", mList == null);
			if(mList != null && mList.size() > 0){
				int length = mList.size();
				// Example: with 7 entries, length becomes 4 here, so entries 0–3 are reported; the
				// count-4 branch later reports entries 4–6. With exactly 5 entries, all five are
				// reported here and the count-4 branch skips them.
				if(length > 5) {
					length = 4;	//超过五个时只统计前四个
				}
				for(int i = 0; i < length; i++) {
					CurrgameConfigEntity data = (CurrgameConfigEntity) mList.get(i);
					FloatStatistics.report("360FloatSdk_show_after_click_"+data.getFunctionCode(), data.getPackageName(), context);
					
					
					if("float_live".compareToIgnoreCase(data.getFunctionCode()) == 0) {
						EventTracker.onEvent(context, "360sdk_wukong_icon_menu_show_wukong");
					}
				}
			}
			
			
		} else if(4 == count){
			List<CurrgameConfigEntity>  mList = AppCheck.getInstance().getMenuItems();
			if(mList != null && mList.size() > 0) {
				int length = mList.size();
				// With five or fewer entries, the count-1 branch has already reported all of them.
				if(length <=5 ) {
					//不超过五个时这里不统计
				} else {
					for(int i = 4; i < length; i++) {
						CurrgameConfigEntity data =  (CurrgameConfigEntity) mList.get(i);
						FloatStatistics.report("360FloatSdk_show_after_click_"+data.getFunctionCode(), data.getPackageName(), context);
					}
				}
			}
		}	
	
	}

	@Override
	public void onFloatIconClick(FloatMenuItem menuData) {
		if(context==null || menuData == null){
			return;
		}
		
		// Only menu items carrying a CurrgameConfigEntity can be acted on; anything else is logged
		// and ignored.
		if(menuData.objParam == null ||  !( menuData.objParam instanceof CurrgameConfigEntity)){
			FloatDebugLogger.log("GameUnionFloatingIconCallbackImpl","menuData.objParam   is null or not the instance of CurrgameConfigEntity!!");
			return;
		}
		currentEntry = (CurrgameConfigEntity)menuData.objParam;
		
		boolean networkAvaible = LoginLauncher.isNetworkAvailable(context);
	
		// "float_setting" entries do nothing here: no network check, no launch and no click
		// statistic.
		if(!"float_setting".equals(currentEntry.getFunctionCode())){
			// Without a network, the entry is dropped after a toast, before any launch or
			// statistic; the alarm clock entry is let through.
			if(!networkAvaible && !"alarm_clock".endsWith(currentEntry.getFunctionCode())){//闹钟下不提示网络
				ToastUtils.show(context, "网络环境不通，请检查后重试", Gravity.BOTTOM);
				return;
			}
			// Clears the personal flag for the entry's package before opening it; a
			// RemoteException is only printed, and the launch still goes ahead.
			if("float_personal".equals(currentEntry.getFunctionCode())) {
				try {
					FloatSettingsHelper.setPersonalFlag(context, currentEntry.getPackageName(), false);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			if("float_live".compareToIgnoreCase(currentEntry.getFunctionCode()) == 0) {
				onWuKongClick();
			} else {

				// The JSON holds "screen_orientation" as a boolean that is true in landscape, and
				// "params" as the parsed entry params, or an empty string when there are none.
				JSONObject jsonObj = null;
				// 启动第三方Activity
				try {
					jsonObj = new JSONObject();
					// 窗口方向
					jsonObj.put("screen_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
					// 活动参数
					jsonObj.put("params", TextUtils.isEmpty(currentEntry.getParams())?"":new JSONObject(currentEntry.getParams()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				FloatDebugLogger.log("GameUnionFloatingIconCallbackImpl","JSON:["+jsonObj.toString()+"]");
				// Any exception from starting the activity is printed, so the click statistic
				// below is still reported.
				try {
					launchActivity(currentEntry.getPackageName(), currentEntry.getComponentPackage(),
							currentEntry.getActivityName(), jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Reported after either the Wukong path or the launch path, keyed by the entry's
			// function code.
			FloatStatistics.report("360FloatSdk_click_"+currentEntry.getFunctionCode(), currentEntry.getPackageName(), context);
		}
		


	}

	
	/**
	 * 启动菜单项对应的Activity
	 * 
	 * @param packgename
	 *            包名
	 * @param componentPackage
	 *            Activity所在的包名
	 * @param activityName
	 *            Activity全路径
	 * @param jsonParams
	 *            传给Activity的参数
	 */
	public void launchActivity(String packgename, String componentPackage,
			String activityName, String jsonParams) {
		// If any of the three names is empty, the launch is skipped without notice.
		if (TextUtils.isEmpty(packgename) || TextUtils.isEmpty(componentPackage)
				|| TextUtils.isEmpty(activityName)) {
			return;
		}
		FloatDebugLogger.log("GameUnionFloatingIconCallbackImpl","packgename:["+packgename+"] .activityName:["+activityName+"] . paramJson:["+jsonParams+"]");
		Intent i = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a Context, which may
		// not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("params", jsonParams);
		i.putExtra("pkg_name", packgename);
		i.putExtra("pkg_qt", FloatPlatformHelper.getInstance(context).getPkgQt());
		i.setComponent(new ComponentName(componentPackage, activityName));
		context.startActivity(i);
	}

	
	/**
	 * Login counts as present only when the uid, the avatar URL and the account name are all
	 * non-empty.
	 */
	protected boolean hasLoginInfo() {
		String uid = LoginConfig.getUid();
		String avatarUrl = LoginConfig.getAvatarUrl();
		String accountName = LoginConfig.getAccountName();
		if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(accountName)) {
			return false;
		} else {
			return true;
		}
	}
	
	
	protected void onWuKongClick(){
		if(context == null) {
			return;
		}
		EventTracker.onEvent(context, "360sdk_wukong_icon_menu_click_wukong");
		
		// With login details, the home float opens at once and the Wukong flags are set for the
		// current entry's package; otherwise login is started first.
		if(hasLoginInfo()) {
			
			WukongSdk.showHomeFloat();
			
			FloatSettingsHelper.setWuKongFlag(context, currentEntry.getPackageName(), false);
			FloatSettingsHelper.setWuKongOpened(context, true);
		} else {
			Intent params = new Intent();
			// The login request carries a fixed function code, the current orientation and a flag
			// marking the call as made from inside the SDK.
			params.putExtra("function_code", 257);
			params.putExtra("screen_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			params.putExtra("is_in_sdk_call", true);
			

			// When login finishes, the callback checks the login details again, so the home float
			// appears only if they are now present; unlike the direct path, this one does not
			// update the Wukong flags.
			LoginLauncher.launch(context, params, 
					new IDispatcherCallback(){
						@Override
						public void onFinished(String data) {
							try {
								if(hasLoginInfo()) {
									EventTracker.onEvent(context, "360sdk_wukong_login_auto_wukong_show");
									WukongSdk.showHomeFloat();
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}
					});
		}
	}
}
