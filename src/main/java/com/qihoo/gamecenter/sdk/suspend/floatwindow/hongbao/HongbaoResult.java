/*
 * Holds the result of claiming a hongbao, filled from JSON by parse.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.text.TextUtils;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

/**
 * 领取红包返回
 * {"errno":0,"data":{"type":"1","custom_name":"1111111111","value":"200"}}
 */
public class HongbaoResult {
	public int errno = -1;
	public int type;
	public String customName;
	public String value;

	/**
	 * Returns null for empty or malformed text, and also when errno is 0 but data is missing,
	 * because getJSONObject throws and ret stays null. A nonzero errno yields a result with only
	 * errno set; absent fields give type -1 and empty strings.
	 */
	public static HongbaoResult parse(final String contentString) {
		if (TextUtils.isEmpty(contentString))
			return null;

		HongbaoResult ret = null;
		try {
			JSONObject json = new JSONObject(contentString);

			HongbaoResult result = new HongbaoResult();

			result.errno = json.optInt("errno", -1);

			if (result.errno == 0) {
				JSONObject dataObj = json.getJSONObject("data");
				if (dataObj != null) {
					result.type = dataObj.optInt("type", -1);
					result.customName = dataObj.optString("custom_name", "");
					result.value = dataObj.optString("value", "");
				}
			}

			ret = result;
		} catch (Throwable e) {
			SdkLogger.error("FetchHongbaoRequest", "parse error", e.getLocalizedMessage());
		}
		return ret;
	}
}
