/*
 * Singleton entry point that turns login, authenticate and logout calls into background tasks.
 * getInstance keeps one AccountManager per appId and checks that the required activities are
 * declared in the manifest before returning it. Brand, TktResolver and LoginFlow are fixed when
 * the instance is built. login and authenticate build a key and wrap the caller's Handler and
 * AuthCallback in a PendingRequestImpl. They then queue a LoginTask or AuthenticateTask on
 * AsyncRunner, and those tasks read appId, brand, engine and accountApi straight from these
 * fields.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.PendingRequest;
import com.zalrelor.uac.android.api.PendingRequestImpl;
import com.zalrelor.uac.android.api.client.TktResolver;
import com.zalrelor.uac.android.api.user.UserInfoApi;
import com.zalrelor.uac.android.api.user.UserInfoClient;
import com.zalrelor.uac.android.common.net.DdnsManager;
import com.zalrelor.uac.android.common.util.AsyncRunner;
import com.zalrelor.uac.android.common.util.BrandUtils;
import com.zalrelor.uac.android.common.util.ContextHolder;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.MessageUtils;
import com.zalrelor.uac.android.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户管理器, SDK的入口类：登录、鉴权、注销。
 */
public class AccountManager {
	/**当前的AccountManager的单实例对象*/
	private static AccountManager instance = null;
	
	/**应用的appId*/
	String appId = null;
	/**
	 * Context given to the constructor; getApi builds every UserInfoClient from it.
	 */
	private Context context = null;
	
	/**品牌名称*/
	String brand = null;
	
	/** 登录/注销流程*/
	LoginFlow engine = null;
	
	/**
	 * 用于鉴权
	 */
	TktResolver accountApi = null;
	
	/**需要在AndroidManifest.xml中声明的界面组件*/
	private static String[] activityNames = new String[]{
			"com.zalrelor.uac.android.api.view.AssistActivity",
			"com.zalrelor.uac.android.api.view.FindpwdActivity",
			"com.zalrelor.uac.android.api.view.RegisterActivity",
			"com.zalrelor.uac.android.api.view.LoginActivity",
			"com.zalrelor.uac.android.api.view.OAuth2Activity"
		};

	
	private static Map cache = new HashMap();
	
   /**
    *  构造函数, 由 getInstance() 调用
	* @param context
	* @param appId
	*/
	private AccountManager(Context context, String appId){
		this.context = context;
		this.appId = appId;
		Logger.info("QikuAccount", "[pid:"+android.os.Process.myPid()+"][tid:"+android.os.Process.myTid()+"][appId:"+appId+"] initialize ...");

		// Registers the constructing context globally before brand, resolver and login flow are
		// derived from that same context; a replacement instance repeats all of this.
		ContextHolder.setAppContext(this.context);
		DdnsManager.noop();
		brand = BrandUtils.getBrand(context);
		accountApi = TktResolver.getInstance(context);
		engine = new LoginFlow(context, accountApi);
	}
	
	/**
	 * 设置参数
	 * @param extra
	 * @param key
	 * @param value
	 * @return
	 */
	final Bundle putParam(Bundle extra, String key, String value) {
		// A null bundle is replaced by a new one; otherwise the caller's own bundle is written to
		// and returned, so an input passed to login or authenticate carries appId afterwards.
		if(extra == null){
			extra = new Bundle();
		}
		ExtrasUtils.putStringToBundle(extra, key, value);
		return extra;
	}
	
	
	/**
	 * 获取单实例对象; appId 改变时先注销旧实例再重新创建。
	 * AndroidManifest.xml 检查不通过时返回 null。
	 * @param context
	 * @param appId
	 * @return
	 */	
	synchronized public static AccountManager getInstance(Context context,
            String appId) {
		Logger.debug("QikuAccount", "get()  -- start");
		// Example: getInstance(ctx, "a") then getInstance(ctx, "b") queues a logout on the "a"
		// instance and stores a fresh "b" instance; a repeated "a" reuses the existing one.
		if (instance == null) {
			instance = new AccountManager(context, appId);
		} else {
			if (!StringUtils.isEqual(appId, instance.getAppId())) {
				// logout only queues a LogoutTask, which holds its own reference to the old
				// manager, so it may still be running after the replacement is stored.
				instance.logout(context);
				instance = new AccountManager(context, appId);
			}
		}
		AccountManager result;
		// The check runs on every call and after the instance is stored, so a failed check returns
		// null while the instance stays cached for the next call.
		if (!checkManifest(context)) {
			result = null;
		} else {
			Logger.debug("QikuAccount", "get()  -- end");
			result = instance;
		}
		return result;
	}
	
	/**
	 * 检查类是否存在
	 * @return
	 */
	   static private boolean classExists(String classname){
	    	boolean exist = false;
	    	// Any load failure, not only a missing class, counts as absent; errors are logged,
	    	// never thrown.
	    	try{
	    		Class.forName(classname);
	    		exist = true;
	    	}catch(ClassNotFoundException e){
	    		Logger.error("QikuAccount", "[Class:"+classname+"] invoke failed(ClassNotFoundException)" + e);
	    	}catch(Throwable t){
	    		Logger.error("QikuAccount", "[Class:"+classname+"] invoke failed(Throwable)" + t);
	    	}
	    	return exist;
	    }
	
	
	/**
	 * get appId
	 * @return appId
	 */
	private String getAppId() {
		return this.appId;
	}
	

	/**
	 * 判断AndroidManifest.xml是否配置了登录活动、注册活动、找回密码等活动，
	 * 以及存在360账号、游戏助手插件时是否声明了其活动
	 * @param context
	 * @return
	 */
	static private boolean checkManifest(Context context){
		// The first listed activity that does not resolve in this package is logged, shown through
		// MessageUtils and ends the check with false; any other Throwable also gives false,
		// without a message.
		for(int i=0;i<activityNames.length;i++){
			String className = activityNames[i];
			try{
				ComponentName comp = new ComponentName(context.getPackageName(), className);
				context.getPackageManager().getActivityInfo(comp, 0);
			}catch(NameNotFoundException nnfe){
				String message = "没有在AndroidManifest.xml中检测到"+className+",请加上,详细信息请查看官网文档.";
				Logger.error("QikuAccount", message);
				MessageUtils.getInstance().showMessage(context, message);
				return false;
			}catch(Throwable t){
				return false;
			}
		}
		
		//检测360插件
		String className360 ="com.zalrelor.uac.android.qihuplug.view.LoginActivity";
		// Plugin activities are required only when the plugin class is on the classpath.
		if(classExists(className360)){		
			try{
				ComponentName comp = new ComponentName(context.getPackageName(), className360);
				context.getPackageManager().getActivityInfo(comp, 0);		
			}catch(NameNotFoundException nnfe){
				String message = "没有在AndroidManifest.xml中检测到360账号登录插件"+className360+",请加上,详细信息请查看官网文档.";
				Logger.error("QikuAccount", message);
				MessageUtils.getInstance().showMessage(context, message);
				return false;
			}catch(Throwable t){
				return false;
			}
		}
		
		//检测游戏助手插件
        String gameAssistPlugActivity = "com.zalrelor.uac.android.gameassistplug.GameAssistContentActivity";
		if(classExists(gameAssistPlugActivity)){
			try{
				ComponentName comp = new ComponentName(context.getPackageName(), gameAssistPlugActivity);
				context.getPackageManager().getActivityInfo(comp, 0);
			}catch(NameNotFoundException nnfe){
				String message = "没有在AndroidManifest.xml中检测到游戏飘浮窗插件"+gameAssistPlugActivity+",请加上,详细信息请查看官网文档.";
				Logger.error("QikuAccount", message);
				MessageUtils.getInstance().showMessage(context, message);
				return false;
			}catch(Throwable t){
				return false;
			}

		}
		
			
		return true;
	}
	
	/**
	 * 返回用户信息接口对象
	 * 
	 * @return
	 */
	public UserInfoApi getApi(){
		// A new client is created on each call, bound to the manager's stored context rather than
		// a caller's.
		UserInfoApi api = new UserInfoClient(context);
		return api;
	}

    /**
     * 登录
     * @param activity
     * @param input
     * @param handler
     * @param listener
     * @return
     */
	public PendingRequest login(Activity activity,Bundle input,Handler handler, AuthCallback listener){
		String apiVersion = "3.0.0";
		// The key joins API version, operation, appId and input.toString(); it serves as both task
		// name and request key, so identical inputs give identical keys.
		String tokenKey = "[" + apiVersion + "][login][appId:" + appId + "][input:" + input + "]";
		PendingRequestImpl result = new PendingRequestImpl(tokenKey, handler, listener);
		Logger.debug("QikuAccount", tokenKey + " login ...");
		// This returns at once; the same PendingRequestImpl is handed to the task, which reports
		// into it.
		AsyncRunner.execute(new LoginTask(this, tokenKey, input, activity, result, tokenKey));
		return result;
	}
	
	/**
	 * 鉴权
	 * @param context
	 * @param input
	 * @param handler
	 * @param listener
	 * @return
	 */
	public PendingRequest authenticate(Context context, Bundle input, Handler handler, AuthCallback listener){
		String apiVersion = "3.0.0";
		String tokenKey = "[" + apiVersion + "][authenticate][appId:" + appId + "][input:" + input + "]";
		PendingRequestImpl result = new PendingRequestImpl(tokenKey, handler, listener);
		Logger.debug("QikuAccount", tokenKey + " authenticate ...");
		// The caller's context, not the manager's, is passed on to TktResolver.checkAuth.
		AsyncRunner.execute(new AuthenticateTask(this,tokenKey,input,context,result,tokenKey));
		return result;
	}
	
	/**
	 * 注销
	 * @param context
	 */
	public void logout(Context context){
		String apiVersion = "3.0.0";
		String tokenKey = "[" + apiVersion + "][logout][appId:" + appId + "]";
		Logger.debug("QikuAccount", tokenKey + " logout ...");
		// No handler or callback is involved, so the caller gets no completion signal.
		AsyncRunner.execute(new LogoutTask(this, tokenKey, context, tokenKey));	
	}

}
