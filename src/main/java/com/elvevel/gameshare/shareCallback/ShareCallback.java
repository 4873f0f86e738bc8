/*
 * Turns a share-result Message into a call to the JavaScript function sharedGameCallBack. The call
 * runs on the Cocos2d-x GL thread of the given activity, which must be a Cocos2dxActivity. Only
 * messages whose what is 2 are forwarded.
 */
package com.elvevel.gameshare.shareCallback;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ShareCallback extends Cocos2dxActivity{
	private static final int MSG_ACTION_CCALLBACK = 2;  

	private static String TAG = "SdkLog";
	
	public static void shareCallBack(Activity mActivity, final Message msg){
		Log.d(TAG, "shareSDK share shareCallBack msg = "+msg);
		
		((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if(msg.what == MSG_ACTION_CCALLBACK){
					int callbackNum = 0;
					int code = msg.arg1;
					// Only code 1 looks at msg.obj, which must then be a Platform.
					switch(code){
					
					case 1:{
						// 分享成功时按平台名换算平台编号
						String platform = ((Platform)msg.obj).getName();
						
						// A platform name other than these four leaves callbackNum at 0.
						if("QQ".equals(platform)){
							callbackNum = 1;
						}else if("QZone".equals(platform)){
							callbackNum = 2;
						}else if("Wechat".equals(platform)){
							callbackNum = 3;
						}else if("WechatMoments".equals(platform)){
							callbackNum = 4;
						}
						
						break;
					}
					default:
						break;
					}
					
					// The payload is the code, two commas, then the platform number. A code-1
					// Wechat result gives "1,,3", and code 2 gives "2,,0".
					String ret = code+",,"+callbackNum;
					
					Log.d(TAG, "shareSDK share shareCallBack str = "+ret);
					Cocos2dxJavascriptJavaBridge.evalString("sharedGameCallBack(\""+ ret + "\")");
			    }
				
			}
		});		
		
	}
	
}
