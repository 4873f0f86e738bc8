/*
 * Base Cocos2d-x activity that connects game script requests to Android device queries,
 * TalkingData analytics and ShareSDK sharing through static methods. onCreate stores the running
 * instance in s_attachActivity, and initMainActivity stores a separate activity used for sharing.
 * Both must be set before the static methods that use them, or those calls fail with a
 * NullPointerException. Query methods read a value on the UI thread, then move to the GL thread
 * and call a global JavaScript callback through evalString, with the value wrapped in double
 * quotes. Analytics methods only post the matching TalkingData call to the UI thread.
 */
package com.elvevel.mobilegame;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elvevel.gameshare.shareCallback.OneKeyShareCallback;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameBaseActivity extends Cocos2dxActivity {
	public static String TALKINGDATA_APPID = "YOUR_TALKINGDATA_APP_ID";
	public static TDGAAccount mAccount=null;
	public static String TAG = "SdkLog";
	
	/**
	 * Set in onCreate to the most recently created instance. Every static bridge method posts its
	 * work through it, and the GL-thread steps cast it to Cocos2dxActivity.
	 */
	private static Activity s_attachActivity = null;
	/**
	 * Supplied by initMainActivity and used only for ShareSDK init, the share callback and
	 * stopping the SDK.
	 */
	private static Activity s_mainActivity = null;
	
	/**
	 * Codes returned by GetNetType and sent to script. A result of 0 means the subscriber ID was
	 * null or matched none of the prefixes.
	 */
	public static int NET_TYPE_GSM = 1;
    public static int NET_TYPE_TDGSM= 2;
    public static int NET_TYPE_CDMA = 3;

        @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        s_attachActivity = this;
        // Keeps the display on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
        
    public static void initMainActivity(Activity mainActivity){
    	s_mainActivity = mainActivity;
    } 
        
    /**
     * Maps the SIM subscriber ID prefix to a NET_TYPE code; the netType text is only logged. For
     * example, an ID starting "46001" returns NET_TYPE_GSM (1), one starting "46002" returns
     * NET_TYPE_TDGSM (2), and a null ID returns 0.
     */
    public int GetNetType(){
    	   	
    	TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
    	String imsi = telManager.getSubscriberId();
    	String netType = "出错了，干-w-";
    	int tdGANetType = 0;
    	if (imsi != null) {  
    		Log.d(TAG, "imsi："+imsi);
            // Prefixes are tested in order and the first match wins, so an ID matching none of
            // them keeps tdGANetType at 0.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {  
            	netType = "我是中国移动^_^";
            	tdGANetType = NET_TYPE_TDGSM;
            } else if (imsi.startsWith("46001")) {  
            	netType = "我是中国联通^_^";
            	tdGANetType = NET_TYPE_GSM;
            } else if (imsi.startsWith("46003")) {  
            	netType = "我是中国电信^_^";
            	tdGANetType = NET_TYPE_CDMA;
            }  
        } 
    	Log.d(TAG, "网络类型是："+netType);
    	return tdGANetType;
    	
    }
    
    public static void GetNetTypeWithJS(){
    	
    	// The lookup runs on the UI thread, and the result is then handed to the GL thread, where
    	// the Cocos2d-x script bridge is evaluated.
    	s_attachActivity.runOnUiThread(new Runnable() {  
    		 
            @Override  
            public void run() {  
            	
            	// The cast holds because s_attachActivity is only ever assigned in this class's
            	// onCreate.
            	int s_netType = ((GameBaseActivity) s_attachActivity).GetNetType();
            	GetNetTypeWithJSCallBackWithCocos2dx(s_netType);
            	
            	
            }  
        }); 
    
    }
    
    
    private static void GetNetTypeWithJSCallBackWithCocos2dx(final int arg) {
        ((Cocos2dxActivity) s_attachActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 
            	    // The int is turned into text and placed inside double quotes, so script
            	    // receives a string such as "3", not a number.
            	    String st = arg+"";
	           		Cocos2dxJavascriptJavaBridge.evalString("requestGetNetTypeWithJSCallBack(\"" + st + "\")");
	                   

            }
        });
    }
    
    public static void GetAppPackage(){
    	
    	s_attachActivity.runOnUiThread(new Runnable() {  
   		 
            @Override  
            public void run() {  
            	String pkName = null;
                try {  
                    pkName = s_attachActivity.getPackageName();  
                }catch(Exception e) {}
                
                Log.d(TAG, "package:"+pkName);
                // If getPackageName threw, pkName is still null here, and the string concatenation
                // in the callback sends the literal text null to script.
                GetAppPackageCallBackWithCocos2dx(pkName);
            }  
        }); 
    
    }
    
    
    private static void GetAppPackageCallBackWithCocos2dx(final String arg) {
        ((Cocos2dxActivity) s_attachActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 
            	
	           		Cocos2dxJavascriptJavaBridge.evalString("requestAppPackageNameCallBack(\"" + arg + "\")");
	                   

            }
        });
    }
    
    public static void GetVersionCode(){
    	
    	s_attachActivity.runOnUiThread(new Runnable() {  
   		 
            @Override  
            public void run() {  
            	String vCode = null;
            	
                try {  
                    String pkName = s_attachActivity.getPackageName();
                    // Flags 0 requests the basic PackageInfo. Any failure leaves vCode null, which
                    // reaches script as the text null.
                    int versionCode = s_attachActivity.getPackageManager().getPackageInfo(pkName, 0).versionCode;
                    // Converted to text so both version callbacks send a string; a versionCode of
                    // 12 is sent as "12".
                    vCode = versionCode+"";
                }catch(Exception e) {}
                
                Log.d(TAG, "versionCode:"+vCode);
                GetVersionCodeCallBackWithCocos2dx(vCode);
                
            }  
        }); 
    
    }
    
    
    private static void GetVersionCodeCallBackWithCocos2dx(final String arg) {
        ((Cocos2dxActivity) s_attachActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
	           		Cocos2dxJavascriptJavaBridge.evalString("requestVersionCodeCallBack(\"" + arg + "\")");
            }
        });
    }
    
public static void GetVersionName(){
    	
    	s_attachActivity.runOnUiThread(new Runnable() {  
   		 
            @Override  
            public void run() {  
            	String vCode = null;
            	
                try {  
                    String pkName = s_attachActivity.getPackageName();
                    // Same lookup as GetVersionCode, but reads versionName, which is already a
                    // string. A null versionName also reaches script as the text null.
                    String versionName = s_attachActivity.getPackageManager().getPackageInfo(pkName, 0).versionName;
                    vCode = versionName;
                }catch(Exception e) {}
                
                Log.d(TAG, "versionName:"+vCode);
                GetVersionNameCallBackWithCocos2dx(vCode);
                
            }  
        }); 
    
    }
    
    
    private static void GetVersionNameCallBackWithCocos2dx(final String arg) {
        ((Cocos2dxActivity) s_attachActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
	           		Cocos2dxJavascriptJavaBridge.evalString("requestVersionNameCallBack(\"" + arg + "\")");
            }
        });
    }
    
    public static void GetDeviceID(){
    	
    	s_attachActivity.runOnUiThread(new Runnable() {  
   		 
            @Override  
            public void run() {  
            	
            	// Runs the telephony and TalkingData lookups on the UI thread before the result is
            	// moved to the GL thread.
            	GetDeviceIDCallBackWithCocos2dx();
                
            }  
        }); 
    
    }
    
    
   public static void GetDeviceIDCallBackWithCocos2dx() {
   
	    // Both IDs here are only logged. The value sent to script is read again from TalkingData
	    // on the GL thread.
	    Log.d(TAG, "deviceID talkingdataga = "+ TalkingDataGA.getDeviceId(getContext()));
       
       TelephonyManager tm = (TelephonyManager) s_attachActivity.getSystemService(TELEPHONY_SERVICE);  
       Log.d(TAG, "deviceID telephonymanager = "+ tm.getDeviceId());
       
       
        ((Cocos2dxActivity) s_attachActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 
            	String deviceID = TalkingDataGA.getDeviceId(getContext());
	           		Cocos2dxJavascriptJavaBridge.evalString("requestDeviceIDCallBack(\"" + deviceID + "\")");
	           		
	                   

            }
        });
    }
    
  
   
   
  /**
   * Registers the TalkingData device ID as the account ID and marks it anonymous. This runnable
   * already runs on the UI thread, so the nested runOnUiThread in SetAccountType runs at once,
   * right after mAccount is assigned.
   */
  public static void SetAccount(){
    	
    	s_attachActivity.runOnUiThread(new Runnable() {  
   		 
            @Override  
            public void run() {  
            	
            	mAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(getContext()));
            	SetAccountType(TDGAAccount.AccountType.ANONYMOUS);
            }  
        }); 
    
    }
  

  /**
   * Every account setter dereferences mAccount, which stays null until SetAccount's runnable has
   * run. Calls made after SetAccount queue behind that runnable on the UI thread, so the order
   * holds.
   */
  public static void SetAccountType(final TDGAAccount.AccountType accountType){
 	
 	s_attachActivity.runOnUiThread(new Runnable() {  
		 
         @Override  
         public void run() {  
         	
         mAccount.setAccountType(accountType);
         	
         }  
     }); 
  
  }
  
  public static void SetAccountName(final String accountName){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         mAccount.setAccountName(accountName);
	         	
	         }  
	     }); 
	  
	  }
  
  /**
   * Like the other setters, this only forwards the value to mAccount on the UI thread and sends
   * nothing back to script.
   */
  public static void SetLevel(final int level){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         mAccount.setLevel(level);
	         	
	         }  
	     }); 
	  
	  }
  
  public static void SetGender(final TDGAAccount.Gender gender){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         mAccount.setGender(gender);
	         	
	         }  
	     }); 
	  
	  }
  
  
  public static void SetAge(final int age){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         mAccount.setAge(age);
	         	
	         }  
	     }); 
	  
	  }
  
  public static void SetGameServer(final String server){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         mAccount.setGameServer(server);
	         	
	         }  
	     }); 
	  
	  }
  
  /**
   * The int amounts are widened to Double before the call; a currencyAmount of 6 is reported as
   * 6.0.
   */
  public static void onChargeRequest(final String orderId, final String iapId, final int currencyAmount,
          final String currencyType, final int virtualCurrencyAmount, final String paymentType){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	        	 Double dCurrencyAmount = (double) currencyAmount;
	        	 Double dVirtualCurrencyAmount = (double) virtualCurrencyAmount;
	        	 TDGAVirtualCurrency.onChargeRequest( orderId, iapId, dCurrencyAmount,
	                     currencyType, dVirtualCurrencyAmount, paymentType );
	         	
	        }  
		}); 
	}
	

  /**
   * Only the orderId is forwarded, on the UI thread like the request itself.
   */
  public static void OnChargeSuccess(final String orderId){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         TDGAVirtualCurrency.onChargeSuccess( orderId );
	         	
	         }  
	     }); 
	  
	  }

  /**
   * The reward amount is widened to Double in the same way as in onChargeRequest.
   */
  public static void OnReward(final int virtualCurrencyAmount, final String reason){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	        	 Double dVirtualCurrencyAmount = (double) virtualCurrencyAmount;
	        	 TDGAVirtualCurrency.onReward( dVirtualCurrencyAmount, reason );
	         	
	         }  
	     }); 
	  
	  }
  
  
  /**
   * Only the unit price is converted to Double; itemNumber is passed on as an int.
   */
  public static void onPurchase(final String item, final int itemNumber, final int priceInVirtualCurrency){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	        	
	        	 Double dPriceInVirtualCurrency = (double) priceInVirtualCurrency;
	        	 TDGAItem.onPurchase( item, itemNumber, dPriceInVirtualCurrency );
	         	
	         }  
	     }); 
	  
	  }
  
  public static void onUse(final String item, final int itemNumber){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         TDGAItem.onUse( item, itemNumber );
	         	
	         }  
	     }); 
	  
	  }
  
  public static void onBegin(final String missionId){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	        	 TDGAMission.onBegin(missionId);
	         	
	         }  
	     }); 
	  
	  }
  
  public static void onCompleted(final String missionId){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	        	 TDGAMission.onCompleted(missionId);
	         	
	         }  
	     }); 
	  
	  }
  
  /**
   * Forwards both the mission ID and the failure cause text unchanged.
   */
  public static void onFailed(final String missionId, final String cause){
	 	
	 	s_attachActivity.runOnUiThread(new Runnable() {  
			 
	         @Override  
	         public void run() {  
	         	
	         TDGAMission.onFailed(missionId, cause);
	         	
	         }  
	     }); 
	  
	  }



	/**
	 * Initialises ShareSDK with the main activity. showShare calls this before every share, so
	 * initMainActivity must have run first.
	 */
	protected static void InitShareSdk(){
		ShareSDK.initSDK(s_mainActivity);
	}

	public static void showShare(String title,String titleUrl,String text,String image,String imageUrl,String comment){
		InitShareSdk();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		// titleUrl serves both as the title link and as the shared page URL, and imageUrl supplies
		// the picture.
		oks.setUrl(titleUrl);
		oks.setComment(comment);

		// ShareCallback, 设置平台分享回调，统一设置成功失败回调内容
		PlatformActionListener mPlatformActionListener = new OneKeyShareCallback();
		// Set before show, so the callback already holds an activity when a share result arrives.
		OneKeyShareCallback.setAttachActivity(s_mainActivity);
		oks.setCallback(mPlatformActionListener);
		
		oks.show(s_mainActivity);
	}

  @Override
  protected void onResume() {
      super.onResume();
      // Reports with s_attachActivity, the latest created instance, rather than this; the two are
      // the same object when only one instance exists.
      TalkingDataGA.onResume(s_attachActivity);
  }
      
  @Override
  protected void onPause() {
      super.onPause();
      TalkingDataGA.onPause(s_attachActivity);
  }
      
  @Override
  protected void onDestroy() {
      super.onDestroy();
	  // Stops ShareSDK with the same main activity it was initialised with in InitShareSdk.
	  ShareSDK.stopSDK(s_mainActivity);
  }

}
