/*
 * Hosts the Cocos2d-x game view and connects it to the billing SDK helper and to TalkingData
 * analytics. onCreate sets up analytics, stores the activity in the static s_attachActivity, and
 * then sets up the SDK. Every static entry point afterwards depends on that reference. The
 * payment, exit and version requests are posted to the UI thread. Each result is then queued on
 * the GL thread and passed to a named JavaScript function through
 * Cocos2dxJavascriptJavaBridge.evalString.
 */
package com.elvevel.rzgs.njjd;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.bd.purchasesdk.JDSDKHelp;
import com.elvevel.mobilegame.GameBaseActivity;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YdldActivity extends GameBaseActivity {

	private static Activity s_attachActivity = null;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		view.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitTalkingData();
		// This must be set before any static entry point runs, because Payment, ExitGame,
		// isMusicEnabled and the callbacks all dereference it.
		s_attachActivity = this;
		initMainActivity(s_attachActivity);
		InitSdk(s_attachActivity);
	}
	
    protected static void InitTalkingData() {
		TalkingDataGA.sPlatformType = 1;
	    TalkingDataGA.init(getContext(), TALKINGDATA_APPID,
	            "rzgs_njjdOLK_android");
	    SetAccount();
    }

    public static void InitSdk(Activity ac) {
    	JDSDKHelp.initializeApp(ac);
	}

    public static void Payment(String orderId, String sdkPointNum, int price,int pointId) {
		// The SDK billing call is made on the UI thread, and its outcome arrives through the
		// IPayCallback below.
		s_attachActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,"Payment orderId == " + orderId + ", sdkPointNum == " + sdkPointNum + ", price == " + price + ", pointId == " + pointId);
				JDSDKHelp.doBilling(s_attachActivity,true,true,sdkPointNum,null, new GameInterface.IPayCallback(){
					@Override
					public void onResult(int resultCode, String paycode, Object obj) {
						int ret = resultCode;
						String msg = "";
						// Maps the SDK code to the value sent to the game. Code 1 stays 1 with a
						// success message, unless the result object reads "10", which is reported
						// as 10 with a timeout message. Code 2 stays 2 with a failure message. Any
						// other code is passed through unchanged with a cancel message.
						switch (resultCode) {
							case 1:
								// a result object of "10" means the SMS billing timed out
								if("10".equals(obj.toString())){
									msg = "短信计费超时";
									ret = 10;
									break;
								}
								msg += "购买道具：[" + paycode + "] 成功！";
								break;
							case 2:
								msg += "购买道具：[" + paycode + "] 失败！";
								break;
							default:
								msg += "购买道具：[" + paycode + "] 取消！";
								break;
						}								
						PaymentCallBackWithCocos2dx(ret,msg);
					}              
				});
			}
		});
    }

	public static void PaymentCallBackWithCocos2dx(final int ret, final String msg) {
		Cocos2dxActivity class1 = (Cocos2dxActivity) s_attachActivity;
		class1.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "function PaymentCallBackWithCocos2dx," + ret + "," + msg );
				// The code and message reach the script as one comma-joined argument. For example,
				// ret 2 becomes sdkPayCallBack("2,") followed by the failure text.
				final String jscode = ret + "," + msg;
				//回调到Cocos2d-x
				Cocos2dxJavascriptJavaBridge.evalString("sdkPayCallBack(\"" + jscode + "\")");
			}
		});		
	}
	
	public static void ExitGame() {
		s_attachActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JDSDKHelp.exit(s_attachActivity,
						new GameInterface.GameExitCallback() {
							@Override
							public void onConfirmExit() {
								// Sends 1 to the game when the player confirms exit and 2 when
								// they cancel.
								ExitGameCallBackWithCocos2dx(1);
							}
							@Override
							public void onCancelExit() {
								ExitGameCallBackWithCocos2dx(2);
							}
				});
			}
		});
	}

	public static void ExitGameCallBackWithCocos2dx(final int exit) {
		Cocos2dxActivity class1 = (Cocos2dxActivity) s_attachActivity;
		class1.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				final String jscode = exit + "";
				// 回调到Cocos2d-x
				Cocos2dxJavascriptJavaBridge
						.evalString("sdkQuitGameCallBack(\"" + jscode + "\")");
			}
		});
	}
    
    public static boolean isMusicEnabled(){
    	boolean isanble = false;
    	isanble = JDSDKHelp.isMusicEnabled(s_attachActivity);
    	return isanble;
    }

    ///////////// 判断是标准版本还是独立版本   1为标准版，0为独立版
	public static void GetIsStandardVersion(){
		// Hops to the UI thread only to queue the check on the GL thread, where the script bridge
		// is called.
		s_attachActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GetIsStandardVersionCallBackWithCocos2dx();
			}
		});
	}
	
	public static void GetIsStandardVersionCallBackWithCocos2dx() {
		Cocos2dxActivity class1 = (Cocos2dxActivity) s_attachActivity;
		class1.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String ret = "0";
				if (JDSDKHelp.isStandardVersion()){
					ret = "1";
				}
				Log.d(TAG, "function GetIsStandardVersionCallBackWithCocos2dx," + ret);
				// 回调到Cocos2d-x
				Cocos2dxJavascriptJavaBridge.evalString("requestIsStandardVersionCallBack(\"" + ret + "\")");
			}
		});
	}
	
    //////////////////////////////生命周期//////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so no static state survives into
		// a later launch in the same process.
		System.exit(0);
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish");
		super.finish();
	}

	/**
	 * Static entry point for closing the game from script. It goes through finish(), which only
	 * logs before calling the base implementation.
	 */
	public static void Onfinish() {
		Log.d(TAG, "Onfinish");
		s_attachActivity.finish();
	}

}
