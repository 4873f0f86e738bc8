/*
 * Fetches basic user info over HTTP without blocking the caller. request checks the caller's
 * bundle for openId, accessToken and appId, adds an encrypted event id and the access token, and
 * queues a UserInfoTask on AsyncRunner. The task later calls buildGetRequest, which serializes the
 * same bundle into a POST body for the passport hosts. Because the bundle is shared with the task,
 * the added keys end up in that body.
 */
package com.zalrelor.uac.android.api.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.common.net.BaseHttpApi;
import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.net.PassportHosts;
import com.zalrelor.uac.android.common.net.PostRequest;
import com.zalrelor.uac.android.common.util.AsyncRunner;
import com.zalrelor.uac.android.common.util.ContextHolder;
import com.zalrelor.uac.android.common.util.DesUtils;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class UserInfoClient extends BaseHttpApi implements UserInfoApi {
	public UserInfoClient(Context context) {
		super(context);
	}


	/**
	 * Despite the name, this returns a PostRequest. The whole input bundle, including the keys
	 * added by request, becomes the JSON body. If serialization throws, the error is only logged
	 * and the request is still built with the initial params value.
	 */
	HttpAgent buildGetRequest(String method, Bundle input) {
        Uri.Builder builder = getUriBuilder(method);
        String params = "";
        try {
        	// Lowercases the entire serialized text, keys and values alike, not just the keys.
        	params = ExtrasUtils.bundleToJson(input).toLowerCase();
         } catch (JSONException e) {
                 Logger.errorWithThrowable("SampleUserInfo", "buildDoGetHttp [method : " + method + "][input" + input
                                 + "] JSONException ", e);
         } catch (Throwable e) {
                 Logger.errorWithThrowable("SampleUserInfo", "buildDoGetHttp [method : " + method + "][input" + input
                                 + "] Throwable ", e);
         }
         Uri uri = builder.build();
         PostRequest req = new PostRequest(uri, PassportHosts.getHosts(), params);
         return req;
 }
	
	// Event id: request details encrypted with the current time as key
	private String createEventId(String appId, String openId) {
		Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String systemTime = formatter.format(new Date());
		// Taken separately from systemTime, which only feeds the log line. This millisecond value
		// is both the DES key text and the event id when encryption fails.
		long eventTime = System.currentTimeMillis();
		// The device id falls back to the current millis when no application context has been
		// stored.
		String deviceId = System.currentTimeMillis() + "";
		Context context = ContextHolder.getAppContext();
		if (context != null) {
			deviceId = DeviceInfo.getDeviceId(context);
		}
		String logPefix = "[3.0.0][createEventId][appId:" + appId + "][uid:" + openId + "][deviceId:"
				+ deviceId + "][systemTime:" + systemTime + "]";
		Logger.debug("SampleUserInfo", logPefix + "do createEventId");
	    String desRaw = "appId : " + appId + "][uid:" + openId + "deviceId : " + deviceId + "systemTime :"
				+ eventTime;
	    String eventId = eventTime + "";
	    
	    try {
			// The key is the same millisecond string that is embedded in desRaw. For example,
			// eventTime 1000 encrypts with the key text "1000".
			eventId = DesUtils.encryptToBase64(desRaw, eventTime + "");
		} catch (Exception ex) {
			Logger.errorWithThrowable("SampleUserInfo", logPefix + "[createEventId failed(Throwable)", ex);
		}
	    
		return eventId;
	}
	
	@Override
	public int getBasicUserInfo(Bundle extras, UserInfoListener listener) {
		return request("uac/api/user/get_basic_user_info", extras, listener);
	}
	
	public int request(String method, Bundle extras, UserInfoListener listener) {
		
		String openId = ExtrasUtils.getStringFromBundle(extras, "openId");
		String accessToken = ExtrasUtils.getStringFromBundle(extras, "accessToken");
		String appId = ExtrasUtils.getStringFromBundle(extras, "appId");
		
		// When any of the three values is empty and a listener is present, the error is reported
		// synchronously, 4017 is returned and no task is started.
		if ((StringUtils.isAnyEmpty(new String[] {openId, accessToken, appId})) && (listener != null)) {
			Logger.error("SampleUserInfo", method + "failed(Throwable) illegal argument");
			listener.onError(new AccountClient(4017));
			return 4017;
		}
		
		String eventId = createEventId(appId, openId);
		// These puts modify the caller's bundle in place. The token is copied under a second key,
		// access_token, so the request body carries both spellings.
		ExtrasUtils.putStringToBundle(extras, "eventId", eventId);
		ExtrasUtils.putStringToBundle(extras, "access_token", accessToken);
		
		String logPrefix = "[" + method + "][eventId:" + eventId + "][openId:" + openId + "][accessToken:***][appId:"
				+ appId + "] ";
 		// The same prefix is used as the task's log tag and as its log prefix.
 		AsyncRunner.execute(new UserInfoTask(this, logPrefix, logPrefix, method, extras, listener));
		
		// Zero only means the task was queued. The real outcome reaches the listener later, from
		// the task.
		return 0;
	}
}
