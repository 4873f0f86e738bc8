/*
 * Fetches cloud settings from a server on a background thread and keeps them in the shared
 * preferences file "WukongSDKPre", with the time gap, package category and pull URL also held in
 * static fields. startFetch tries up to three times, parses the JSON reply and calls the setters.
 * The getters read the static cache or, while it is still null, the preferences, so values saved
 * by an earlier run are available before any fetch finishes.
 */
package com.qihoo.gamecenter.sdk.wukong.cloud;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.utils.SpUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.ToastHelper;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

import org.json.JSONObject;

public class CloudControl {
	
	/**
	 * Static caches filled by the setters or lazily by the getters; null means not yet read in
	 * this process.
	 */
	private static String videoPullBaseUrl = null;
	private static String serverTimeGap = null;
	private static String currentPackageCate = null;
	
	static void setVideoPullBaseUrl(Context context, String videoPullBaseUrl2) {
		Logger.debug("WukongCloudControl", "setVideoPullBaseUrl: ", videoPullBaseUrl2);
		videoPullBaseUrl = videoPullBaseUrl2;
		SpUtils.putString(context, "video_pull_base_url", videoPullBaseUrl2, "WukongSDKPre");
	}
	
	static void setPackageCate(Context context, String packageCate) {
		Logger.debug("WukongCloudControl", "setCurrentPackageCate: ", packageCate);
		currentPackageCate = packageCate;
		SpUtils.putString(context, "current_package_cate", packageCate,
				"WukongSDKPre");
	}
	
	private static void setServerTimeGap(Context context, long time) {
		Logger.debug("WukongCloudControl", "setServerLocalTimeGap: ", time);
		serverTimeGap = "" + time;
		SpUtils.putString(context, "server_local_time_gap", "" + time, "WukongSDKPre");
	}

	
    public static long getServerTimeGap(Context context) {
    	long ret = 0;
    	
    	// Only the first call reads preferences; later calls use the cached text, which
    	// setServerTimeGap keeps current.
    	if (serverTimeGap == null) {
    		serverTimeGap = SpUtils.getString(context, "server_local_time_gap",
                    "0", "WukongSDKPre");
    	}
    	
    	// Text that cannot be parsed yields 0 instead of an exception.
    	try {
    		ret = Long.parseLong(serverTimeGap);
		} catch (Throwable e) {
		}
    	
		return ret;
    }

    public static String getPackageCate(Context context) {
    	// An empty string from preferences is cached too, since only null triggers a reread.
    	if (currentPackageCate == null) {
    		currentPackageCate = SpUtils.getString(context,
                    "current_package_cate", "", "WukongSDKPre");
    	}
    	
        return currentPackageCate;
    }
    
    
    public static void setAdOpen(Context context, String sKey, String value) {
    	Logger.debug("WukongCloudControl", "setADOpen: sKey=" + sKey + ", value=" + value);
    	// The key is prefix plus slot, so slot "s1" is stored under "ad_opens1"; unlike the fields
    	// above, ad values are not cached and each get reads preferences.
    	SpUtils.putString(context, "ad_open" + sKey, value, "WukongSDKPre");
    }
    
    public static String getAdOpen(Context context, String sKey) {
        String value = SpUtils.getString(context, "ad_open" + sKey, "", "WukongSDKPre");
        Logger.debug("WukongCloudControl", "getADOpen: sKey=" + sKey + ", value=" + value);
        return value;
    }
    
    static void setAdUrl(Context context, String sKey, String value) {
    	Logger.debug("WukongCloudControl", "setADUrl: sKey=" + sKey + ", value=" + value);
    	SpUtils.putString(context, "ad_url" + sKey, value, "WukongSDKPre");
    }
    
    public static String getAdUrl(Context context, String sKey) {
    	String value = SpUtils.getString(context, "ad_url" + sKey, "", "WukongSDKPre");
    	Logger.debug("WukongCloudControl", "getADUrl: sKey=" + sKey + ", value=" + value);
        return value;
    }
    
    static void setAdPName(Context context, String sKey, String value) {
    	Logger.debug("WukongCloudControl", "setADPName: sKey=" + sKey + ", value=" + value);
    	SpUtils.putString(context, "ad_pname" + sKey, value, "WukongSDKPre");
    }
    
    public static String getAdPName(Context context, String sKey) {
    	String value = SpUtils.getString(context, "ad_pname" + sKey, "", "WukongSDKPre");
    	Logger.debug("WukongCloudControl", "getADPName: sKey=" + sKey + ", value=" + value);
        return value;
    }
    
    static void setAdText(Context context, String sKey, String value) {
    	Logger.debug("WukongCloudControl", "setADText: sKey=" + sKey + ", value=" + value);
    	SpUtils.putString(context, "ad_text" + sKey, value, "WukongSDKPre");
    }
    
    public static String getAdText(Context context, String sKey) {
    	String value = SpUtils.getString(context, "ad_text" + sKey, "", "WukongSDKPre");
    	Logger.debug("WukongCloudControl", "getADText: sKey=" + sKey + ", value=" + value);
        return value;
    }
    
    public static void startFetch(final Context context){
    	// Created on the calling thread, so posted work runs on that thread's Looper; on a thread
    	// without one this constructor throws.
    	final Handler handler = new Handler();
    	new Thread(new Runnable() {
    		public void run() {
    			
    			// Up to three attempts; after a failed one the thread sleeps 1, 2 then 3 seconds,
    			// the last pause happening even though no attempt follows.
    			for (int i = 0; i < 3; ++i) {
    				boolean ok = false;
    				try {
    					Logger.debug("WukongCloudControl", "try count: ", i);
    					String url = CloudUrlBuilder.build(context);
    					Logger.debug("WukongCloudControl", "url: ", url);
    					
    					// Any exception from building the URL, the request or the parsing jumps to
    					// the catch and counts as a failed attempt unless ok was already set.
    					String res = HttpClient2.getInstance(context).get(url);
    					Logger.debug("WukongCloudControl", "res: ", res);
    					JSONObject object = new JSONObject(res);
    					JSONObject content = object.getJSONObject("content");
    					// errno defaults to -1, so a reply without it is treated as failed and
    					// retried.
    					int errno = content.optInt("errno", -1);
    					if (errno == 0) {
    						// Set as soon as errno is 0, so an exception in the parsing below,
    						// such as a missing "time" or "share" key, is logged but ends the
    						// retries; settings saved before it stay saved.
    						ok = true;
    						JSONObject data = content.getJSONObject("data");
    						
    						long serverTime = data.getLong("time");
    						long now = System.currentTimeMillis();
    						Logger.debug("WukongCloudControl", "now: ", now);
    						// The local millisecond clock is divided by 1000 to compare in
    						// seconds: server time 1000120 with local 1000000500 ms gives a gap of
    						// 120.
    						setServerTimeGap(context, serverTime - now / 1000);
    						
    						String tmpUrl = data.optString("pull_base_url", "");
    						setVideoPullBaseUrl(context, tmpUrl);
    						String tmpCate = data.optString("cate", "");
    						setPackageCate(context, tmpCate);
    						
    						// Open flags come from data and the share text, URL and package name
    						// from the share object, each for slots s1 to s3; a missing field is
    						// saved as an empty string, overwriting any earlier value.
    						setAdOpen(context, "s1", data.optString("s1",""));
	    					setAdOpen(context, "s2", data.optString("s2",""));
	    					setAdOpen(context, "s3", data.optString("s3",""));
	    					
	    					JSONObject shareData = data.getJSONObject("share");
	    					if (shareData != null) {
		    					setAdText(context,"s1",shareData.optString("s1",""));
		    					setAdText(context,"s2",shareData.optString("s2",""));
		    					setAdText(context,"s3",shareData.optString("s3",""));
		    					setAdUrl(context,"s1",shareData.optString("s1_url",""));
		    					setAdUrl(context,"s2",shareData.optString("s2_url",""));
		    					setAdUrl(context,"s3",shareData.optString("s3_url",""));
		    					
		    					setAdPName(context,"s1",shareData.optString("p1",""));
		    					setAdPName(context,"s2",shareData.optString("p2",""));
		    					setAdPName(context,"s3",shareData.optString("p3",""));
	    					}
	    					
	    					final String imgZip = data.optString("img_zip","");
	    					// Posted through the handler so the image pack download is started from
	    					// the thread that called startFetch, not from the fetch thread.
	    					handler.post(new Runnable() {
	    						@Override
	    						public void run()
	    						{
	    							ToastHelper.show(context, imgZip);
	    						}
	    					});
	    					
    						
	    					ok = true;
    					}
    				} catch (Throwable e) {
    					Logger.error("WukongCloudControl", "fetchCloudControl error: ", e);
    				}

    				Logger.debug("WukongCloudControl", "fetch ok: ", ok);
    				if (ok) {
    					break;
    				}

    				try {
    					Thread.sleep((1 + i) * 1000);
    				} catch (Throwable e) {
    				}
    			}
    		}
    	}).start();
    }

    

}
