/*
 * Keeps one process-wide controller that decides when the SDK's floating icon and its menu are
 * shown or hidden, and that starts the auxiliary float managers. init stores the context and
 * activity and checks the app's own manifest on a worker thread. It also preloads data off the
 * calling thread and then, back on it, builds the icon callback, posts the first show request and
 * starts listening for login broadcasts. Requests arrive as handler messages: a show request waits
 * three seconds, loads the menu items and displays them through FloatIconManager, while hide and
 * clear requests reset the static floatShowing flag and the item list. destroy stops the managers,
 * unregisters the receiver and drops the singleton.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.suspend.data.preload.DataPreloader;
import com.qihoo.gamecenter.sdk.suspend.stat.FloatDebugLogger;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.GameUnionFloatingIconCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatItemsListener;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong.WuKongFloatManager;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalManager;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppCheck {
	/**
	 * Created lazily by getInstance without locking. destroy sets it back to null, so the next
	 * getInstance builds a fresh object.
	 */
	private static AppCheck instance = null;

	/**
	 * Static, so these values outlive an instance: destroy resets floatShowing and floatItems
	 * through clearFloatItems, but it never resets showPending.
	 */
	private static boolean floatShowing = false;
	static List floatItems = null;
	/**
	 * True while a delayed show is queued; further show messages in that window only set
	 * floatShowing.
	 */
	static boolean showPending = false;
	Context context = null;
	Activity activity = null;
	/**
	 * Built when the instance is constructed, so messages run on the looper of the thread that
	 * first called getInstance. what=1 shows after a delay, 2 clears, 3 reloads at once and 4
	 * hides; any other value is ignored. Exceptions and Errors from a branch are logged and
	 * swallowed, so the looper keeps running.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					FloatDebugLogger.log("QAppCheck", "receive  ON_SHOW_FLOAT_MSG");
					showFloat((CheckInfo) msg.obj);
					break;
				case 2:
					clearFloatItems();
					break;
				case 3:
					FloatDebugLogger.log("QAppCheck", "RELOAD_FLOAT_MENU_ITEM_CONF");
					reloadMenu((CheckInfo) msg.obj);
					break;
				case 4:
					FloatDebugLogger.log("QAppCheck", "HIDE_UI_WITH_RUN_GAME");
					hideUi((CheckInfo) msg.obj);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				FloatDebugLogger.log("QAppCheck", "ex: "+e.toString());
			} catch (Error err){
			    err.printStackTrace();
			    FloatDebugLogger.log("QAppCheck", "err: "+err.toString());
			}
		}
	};
	GameUnionFloatingIconCallback floatWindow = null;
	private List menuItems = null;
	private boolean enabled = true;

	private AppCheck() {

	}

	public static AppCheck getInstance() {
		if (instance == null) {
			instance = new AppCheck();
		}
		return instance;
	}

    /**
     * Does nothing for a null info. With a context it hides the icon and reloads the items with no
     * listener, so nothing here receives the loaded items and floatItems keeps its old contents.
     */
    final void hideUi(CheckInfo info) {
        if (info != null) {
            floatShowing = false;
            if (context != null) {
                FloatIconManager.getInstance(activity).hide();
                FloatWindowManager.getInstance().loadFloatItems(context, info, null);
            }
        }
    }
    
	/**
	 * Debounces show requests: the first one arms a 3000 ms timer, and later ones arriving before
	 * it fires are dropped, so the load uses the first caller's info. Example: messages at t=0 and
	 * t=1s produce one load at t=3s with the t=0 info, though both set floatShowing.
	 */
	final void showFloat(final CheckInfo info) {
		if(context != null && info != null) {
			floatShowing = true;
			if (!showPending) {// 不等重复处理，只等待首个进来的消息
				showPending = true;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					    loadAndShowFloat(info);
						showPending = false;
					}
				}, 3000L);
			}
		}
	}
	
    /**
     * Unlike showFloat, this loads at once with no delay and leaves floatShowing alone, so the
     * icon appears only if an earlier show already set that flag.
     */
    final void reloadMenu(CheckInfo info) {
        if (context != null) {
            loadAndShowFloat(info);
        }
    }
    
	private void resetState() {

	}
	
	/**
	 * Acts only when the broadcast reports success and LoginConfig has a non-empty account name.
	 * The order is: post a show request, tear down the float service, restart the monitor, then
	 * evaluate the reminder.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				boolean loginSuc = intent.getBooleanExtra(
						"login_success", false);
				String accountName = LoginConfig.getAccountName();
				if (loginSuc && !TextUtils.isEmpty(accountName)) {
					sendShowMessage();
					stopFloatService();
					restartFloatMonitor();
					checkWukongRemind(context);
				}
			}
		}
	};
	
    /**
     * Snapshots the current top package and a millisecond timestamp string into a CheckInfo and
     * queues it as a show message, so it goes through the three-second debounce in showFloat. The
     * package may be null or empty, because getTopPackageName returns either on failure.
     */
    final void sendShowMessage() {
        Message message = new Message();
        message.what = 1;
        String now = System.currentTimeMillis() + "";
        CheckInfo checkInfo = new CheckInfo();
        checkInfo.setPackageName(getTopPackageName());
        checkInfo.setTimestamp(now);
        message.obj = checkInfo;
        handler.sendMessage(message);
    }


    /**
     * Fires at most once per day, as tracked by FloatSettingsHelper. With a positive remind count
     * and no reminder shown today, it marks the reminder pending and shown for this app's package,
     * then asks the icon to show a message. Any Throwable is printed and dropped.
     */
    protected void checkWukongRemind(Context context) {
        if(context != null){
            try{
                int remind = FloatSettingsHelper.getRemindCount(context);
                boolean todayShowed = FloatSettingsHelper.isRemindShownToday(context);
                FloatDebugLogger.log("QAppCheck", "checkWukongRemind remind="+remind+", todayShowed="+todayShowed);
                if(remind > 0 && !todayShowed){
                    FloatSettingsHelper.setRemindPending(context, getPackageName(), true);
                    FloatSettingsHelper.setRemindShown(context, getPackageName(), true);
                    showFloatMessage(getPackageName());
                }
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * Set by destroy and cleared by init; both restart methods check it, so they do nothing after
     * teardown.
     */
    boolean destroyed = false;
	
	/**
	 * Null arguments leave the earlier context or activity in place, so a second init can update
	 * just one of them. WukongSdk is initialised only when an activity is passed.
	 */
	public void init(Context context, Activity activity) {
	    FloatDebugLogger.log("QAppCheck", " come to QAppCheck init().");
		if (context != null){
			this.context = context;
		} 
        if (activity != null) {
            this.activity = activity;
            WukongSdk.init(activity);
        }
		
		destroyed = false;
        registerConfigListener();
        startManifestCheck();
		FloatIconManager.getInstance(this.activity);
		clearFloatItems();

		// Bound to the thread running init. The callback creation, the first show message and the
		// receiver registration happen there only after DataPreloader.preload finishes on the
		// worker thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataPreloader.preload(AppCheck.this.context);
				handler.post(new Runnable() {
					@Override
					public void run() {
                        floatWindow = new GameUnionFloatingIconCallback(
                                AppCheck.this.context);

						sendShowMessage();
						PersonalManager.registerLoginReceiver(AppCheck.this.context, loginReceiver);
					}
				});
			}
		}).start();
		
		FloatDebugLogger.log("QAppCheck", "---------  init  end -------------.");
	}

	/**
	 * The listener stores the loaded items in the static floatItems and hides any visible icon
	 * before showFloatIcon draws the new items. Display still depends on floatShowing being true.
	 */
	public void loadAndShowFloat(final CheckInfo info) {
	    FloatWindowManager.getInstance().loadFloatItems(context, info,
	            new FloatItemsListener() {
	                @Override
	                public void onItemsLoaded(List items, final CheckInfo info) {
	                    floatItems = items;
	                    FloatIconManager.getInstance(activity).hide();
	                    showFloatIcon(info);
	                }
	            });
	}
	
	public void setMenuItems(List menuItems){
        this.menuItems = menuItems;
	}
	
	/**
	 * An empty or null name is never whitelisted; otherwise membership in the static whiteList
	 * decides.
	 */
	public boolean isWhitelisted(String topPackageName) {
		return !TextUtils.isEmpty(topPackageName)
				&& whiteList.contains(topPackageName);
	}
	
	private static Set whiteList = new HashSet();
	private static Set ignoredSet = new HashSet();
	
	/**
	 * On a worker thread, reads this app's own services, activities and receivers and looks for
	 * four component class names. Services are searched first, then activities, then receivers,
	 * and each later search runs only if nothing was found yet, so at most one name ends up in
	 * errMsg. On a match the message lists all four names, and showToast posts it through a
	 * handler bound to the calling thread. A failing package lookup is logged and yields no
	 * message.
	 */
	public void startManifestCheck() {
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String errMsg = "";
				try {
					PackageManager pm = context.getPackageManager();
					if (pm != null) {
						PackageInfo packageInfo = pm.getPackageInfo(
								context.getPackageName(),
								PackageManager.GET_ACTIVITIES
										| PackageManager.GET_RECEIVERS
										| PackageManager.GET_SERVICES);
						if (packageInfo != null) {
							ServiceInfo[] services = packageInfo.services;
							ActivityInfo[] activities = packageInfo.activities;
							ActivityInfo[] receivers = packageInfo.receivers;
							if (services != null && services.length > 0) {
								for (ServiceInfo item : services) {
                                    if (item != null) {
										if ("com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService".equals(item.name)) {
											errMsg = "检测到"
													+ "com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService"
													+ "！";
											break;
										} else if ("com.qihoo.gamecenter.sdk.suspend.local.QLocalService"
												.equals(item.name)) {
											errMsg = "检测到"
													+ "com.qihoo.gamecenter.sdk.suspend.local.QLocalService"
													+ "！";
											break;
										}
									}
								}
							}
							if (TextUtils.isEmpty(errMsg) && activities != null
									&& activities.length > 0) {
								for (ActivityInfo item : activities) {
									if (item != null
											&& "com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity"
													.equals(item.name)) {
										errMsg = "检测到"
												+ "com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity"
												+ "！";
										break;
									}
								}
							}
							if (TextUtils.isEmpty(errMsg) && receivers != null
									&& receivers.length > 0) {
								for (ActivityInfo item : receivers) {
									if (item != null
											&& "com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver"
													.equals(item.name)) {
										errMsg = "检测到"
												+ "com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver" + "！";
										break;
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					SdkLogger.error("QAppCheck", "checkManifestCfg error!", e.getLocalizedMessage());
				}
				if (!TextUtils.isEmpty(errMsg)) {
					errMsg = "SDK配置错误：" + errMsg + "\n" + "需要去掉Manifest中如下组件的相关配置："
							+ "\n" + "com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService" + "\n"
							+ "com.qihoo.gamecenter.sdk.suspend.local.QLocalService" + "\n"
							+ "com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity" + "\n"
							+ "com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver";
					showToast(handler, errMsg);
				}
			}
		}).start();
	}
	
	// Shows the message, then aborts with it after two seconds.
	private void showToast(final Handler handler, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showWithDuration(context, message, Toast.LENGTH_LONG);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						throw new RuntimeException(message);
					}
				}, 2000);
			}
		});
	}
	
	/**
	 * Needs floatShowing true (isFloatReady just returns it), a context and a non-empty
	 * floatItems. A "more" entry flagged isMore is passed alongside the items. The show event is
	 * tracked only if show returns normally; a Throwable from show becomes a toast instead.
	 */
	public void showFloatIcon(CheckInfo info) {
		if (isFloatReady() && isFloatShowing()) {
			if (context != null && floatItems != null && floatItems.size() > 0) {
				FloatingIconCallback.FloatMenuItem item = new FloatingIconCallback.FloatMenuItem();
				item.title = "更多";
				item.isMore = true;
				try {
					FloatIconManager.getInstance(activity).show(floatItems, item, floatWindow);
					if (context != null) {
					    EventTracker.onEvent(context, "360sdk_support_base_floaticon_show");
					}
				} catch (Throwable t) {
					ToastUtils.show(context,"由于activity初始化未完成，导致浮窗无法显示!");
				}
			}
		}
	}
	
	public void showFloatMessage(String packageName) {
	    if(activity != null){
	        FloatIconManager.getInstance(activity).showMessage(packageName);
	    }
	}

	/**
	 * Empty string rather than null when init has not supplied a context.
	 */
	public String getPackageName() {
		return context != null ? context.getPackageName() : "";
	}
	
	public List getMenuItems() {
		return menuItems;
	}
	
	
	/**
	 * Reads the first entry of getRunningTasks(1). Returns an empty string without a context and
	 * null when any step throws; for example, an empty task list makes get(0) throw.
	 */
	public String getTopPackageName() {
        if (context == null) {
            return "";
        }
        String topPackageName = null;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> taskInfos = am.getRunningTasks(1);
            RunningTaskInfo info = taskInfos.get(0);
            ComponentName topActivity = info.topActivity;
            topPackageName = topActivity.getPackageName();
        } catch (Exception e) {
            FloatDebugLogger.logException("QAppCheck", e);
        }

        return topPackageName;
    }
	
    /**
     * stopFloatMonitor nulls floatMonitor, so startFloatMonitor always builds a new HongbaoManager
     * here rather than restarting the old one.
     */
    public void restartFloatMonitor() {
        if(!destroyed){
            stopFloatMonitor();
            startFloatMonitor();
        }
    }

    HongbaoManager floatMonitor = null;
    
    /**
     * Reuses an existing monitor and calls start on it again; the manager is given the shared
     * callback.
     */
    public void startFloatMonitor() {
            if(floatMonitor == null){
                floatMonitor = new HongbaoManager(activity, callback);
            }
            floatMonitor.start();
    }

    protected void stopFloatMonitor() {
            if(floatMonitor != null){
                floatMonitor.destroy();
                floatMonitor = null;
            }
    }
    
    /**
     * Hooks that the monitor and float service call back into: refresh the menu, fetch the icon's
     * layout params, hide the icon and report item clicks.
     */
    public interface Callback {
        public void onRefresh();
        public WindowManager.LayoutParams getLayoutParams();
        public void onFloatHide();
        public void onItemClicked(boolean isClicked, String type);
    }
    
    /**
     * onItemClicked restarts the float service only for type "hongbao" (in any case) when
     * isClicked is false. getLayoutParams returns null without an activity.
     */
    private Callback callback = new Callback() {

        @Override
        public void onRefresh() {
            sendShowMessage();
        }

        @Override
        public WindowManager.LayoutParams getLayoutParams() {
            if(activity != null){
                return FloatIconManager.getInstance(activity).getLayoutParams();
            } else{
                return null;
            }
        }

        @Override
        public void onFloatHide() {
            if(activity != null){
                FloatIconManager.getInstance(activity).hide();
            }
        }

        @Override
        public void onItemClicked(boolean isClicked, String type) {
            if(!TextUtils.isEmpty(type) && type.compareToIgnoreCase("hongbao") == 0 && !isClicked){
                restartFloatService();
            }
        }
    };
    
    /**
     * As with restartFloatMonitor, stopping first nulls floatService, so a new WuKongFloatManager
     * is built and asked to request.
     */
    public void restartFloatService() {
        if (!destroyed) {
            stopFloatService();
            startFloatService();
        }
    }

    WuKongFloatManager floatService = null;

    public void startFloatService() {
        if(floatService == null){
            floatService = new WuKongFloatManager(activity, callback);
        }
        floatService.requestWuKong();
    }

    protected void stopFloatService() {
        if(floatService != null){
            floatService.destroy();
            floatService = null;
        }
    }
    
    /**
     * Persists the loaded config only when both the config and its data are non-empty.
     */
    protected void registerConfigListener() {
        if(context != null){
            FloatConfigLoader.load(context, new FloatConfigLoader.Listener() {
                @Override
                public void onConfigLoaded(FloatConfigLoader.Config config) {
                    if(context != null && config != null && !TextUtils.isEmpty(config.data)){
                        FloatSettingsHelper.saveConfig(context, config.data);
                    }
                }
            });
        }
    }
    
    public boolean isFloatReady() {
        return isFloatShowing();
    }
    
    public boolean isFloatShowing(){
        return floatShowing;
    }
    
    /**
     * The managers stop first, then the items are cleared and the icon hidden, then the login
     * receiver is unregistered. Clearing instance means a later getInstance returns a new object
     * with destroyed false, while this object keeps destroyed set.
     */
    public void destroy(){
        stopFloatMonitor();
        stopFloatService();
        clearFloatItems();
        resetState();
        if (context != null){
            PersonalManager.unregisterLoginReceiver(context, loginReceiver);
        } 
        instance = null;
        destroyed = true;
    }

    /**
     * Empties the list in place before dropping the reference, so any other holder of the same
     * list object also sees it empty. Runs on every init and destroy and for message 2.
     */
    public void clearFloatItems() {
        floatShowing = false;
        if (floatItems != null) {
            floatItems.clear();
        }
        floatItems = null;
        FloatIconManager.getInstance(activity).hide();
    }


}
