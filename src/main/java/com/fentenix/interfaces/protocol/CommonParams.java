/*
 * Builds and reads the common header fields of protocol messages. fillParams writes platform,
 * device, terminal, locale, version and app id values into an outgoing body, and applyParams reads
 * them back from a reply. The key names and platId, deviceType and versionName are static, so a
 * value read by applyParams on any instance changes what every later fillParams sends.
 */
package com.fentenix.interfaces.protocol;

import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.util.DeviceIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams extends BaseParams {
	public static int platId = 10000; // 平台号
	public static int deviceType = 100; // 终端号类型
	public static String versionName = "1.0.0-360"; // 应用版本 app版本
	public static String sdkVersion = "1.0.0-360_1"; // sdk版本号
	public static String platIdKey = "PlatID"; // 平台号
	public static String cmdIdKey = "CmdID"; // 命令序列ID
	public static String deviceTypeKey = "DeviceType"; // 终端号类型
	public static String osTypeKey = "OsType"; // 操作系统号
	public static String terminalIdKey = "TerminalID"; // 终端号
	public static String acIdKey = "ACID"; // 渠道号
	public static String versionKey = "Version"; // 应用版本
	public static String versionSdkKey = "Version_SDK"; // SDK版本号
	public static String tokenIdKey = "TokenID"; // TokenID	
	public static String retCodeKey = "RetCode"; // 返回码
	public static String errMsgKey = "ErrMsg"; // 返回消息
	public static String countryKey = "Country"; //国家代码
	public static String langKey = "Lang"; //语言代码
	public static String currencyKey = "Currency"; //货币类型
	public static String appIdKey = "AppID"; //开发商应用ID
	public static String sdkTypeKey = "SDKType";
	
	//填充公用参数
	public int osType = 1; // 操作系统号
	public String terminalId = null; // 终端号
	public String acId = "999"; // 渠道号 固定值：999	
	public String tokenId = ""; // TokenID
	public int retCode = -1; // 返回码
	public String errMsg = ""; // 返回消息
	public String country = "CHN";  //国家代码
	public String lang = "CHS";     //语言代码
	public String currency = "RMB"; //货币类型
	public String sdkType = "1001"; //SDK类型

	public JSONObject fillParams(JSONObject body) throws JSONException {
		if (body == null) {
			return null;
		}
		body.put(platIdKey, platId);
		body.put(deviceTypeKey, deviceType);
		body.put(osTypeKey, osType);
		// The terminal id comes from DeviceIdUtil on each call; the terminalId field is filled
		// only by applyParams.
		body.put(terminalIdKey, DeviceIdUtil.getTerminalId());
		// ACID is always sent as the literal 999 rather than the acId field, so a value read by
		// applyParams is not sent.
		body.put(acIdKey, "999");
		
		// TokenID is left out while tokenId is empty, which is its default.
		if(!TextUtils.isEmpty(tokenId)){
			body.put(tokenIdKey, tokenId);
		}
		
		body.put(countryKey, country);
		body.put(langKey, lang);
		body.put(currencyKey, currency);
		body.put(versionKey, versionName);
		body.put(versionSdkKey, sdkVersion);
		body.put(sdkTypeKey, sdkType);
		body.put(appIdKey, DeviceInfo.getInstance().appId);
		return body;
	}
 
	@Override
	public void applyParams(JSONObject body) throws JSONException {

		if (body == null) {
			return;
		} 
		// Fields absent from the body keep their previous values. Each cast assumes a matching
		// JSON type, so a number sent as a string throws ClassCastException, which
		// BaseResponse.load catches, and the later fields stay unread.
		if(body.has(platIdKey)){
			platId = (Integer) body.get(platIdKey);
		}
		
		if(body.has(deviceTypeKey)){
			deviceType = (Integer) body.get(deviceTypeKey);
		}
		
		if(body.has(osTypeKey)){
			osType = (Integer) body.get(osTypeKey);
		}
		
		if(body.has(terminalIdKey)){
			terminalId = (String) body.get(terminalIdKey);
		}
		
		if(body.has(acIdKey)){
			acId = (String) body.get(acIdKey);
		}
		
		if(body.has(versionKey)){
			versionName = (String) body.get(versionKey);
		} 
		if(body.has(retCodeKey)){
			retCode = (Integer) body.get(retCodeKey);
		}
		if(body.has(errMsgKey)){
			errMsg = (String) body.get(errMsgKey);
		}
	}
}
