/*
 * Parses the order reply. content.errno and content.errmsg override the top-level error fields,
 * and errno 0 sets success. data.msg then decides the shape: an object with both code and paydata
 * yields a ZfbPayInfo for pay type "zfb" or a WeixinPayInfo for "weixin", while an object lacking
 * either key is kept as JSON text in message.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.text.TextUtils;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

public class PayOrderResult {

	private int errorCode = -1;
	private String errorMsg = "";
	private boolean success = false;

	private String orderId;
	private String message = "";

	/**
	 * At most one of these is set, chosen by payType; both stay null for any other type.
	 */
	private ZfbPayInfo zfbInfo;
	private WeixinPayInfo weixinInfo;

	public int getErrorCode() {
		return errorCode;
	}

	public void parse(String data, String payType) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject init = new JSONObject(data);
				errorCode = init.optInt("error_code", -1);
				errorMsg = init.optString("error_msg", "");
				JSONObject content = init.getJSONObject("content");
				errorCode = content.optInt("errno", -1);
				errorMsg = content.optString("errmsg", "");

				if (errorCode == 0) {
					success = true;
					JSONObject dataObj = content.getJSONObject("data");
					if (dataObj != null) {
						JSONObject msgObj = dataObj.optJSONObject("msg");
						if (msgObj != null) {

							// Both keys must exist. For example, msg {"text":"x"} skips the pay
							// info and stores {"text":"x"} as message.
							if (msgObj.has("code") && msgObj.has("paydata")) {
								// An unknown payType leaves both info objects null but still
								// counts as success.
								if (payType.equals("zfb")) {
									ZfbPayInfo info = new ZfbPayInfo();
									info.setCode(msgObj.optString("code"));
									info.setPayData(msgObj.optString("paydata"));
									zfbInfo = info;
								} else if (payType.equals("weixin")) {
									WeixinPayInfo info = new WeixinPayInfo();
									info.setCode(msgObj.optString("code"));
									
									// For "weixin" paydata must be a nested object; if it is a
									// plain string, the three trade fields stay null.
									JSONObject dataob = msgObj
											.optJSONObject("paydata");

									if (dataob != null) {
										info.setBankTradeCode(dataob
												.optString("bank_trade_code"));
										info.setInnerTradeCode(dataob
												.optString("inner_trade_code"));
										info.setChannelType(dataob
												.optString("channel_type"));

									}

									weixinInfo = info;
								}
							} else {
								message = dataObj.optString("msg");
							}
						}
						// Read whether or not msg was present; a missing id gives an empty string.
						orderId = dataObj.optString("id");
					}
				}
			} catch (Throwable e) {
				Logger.error("PayOrderTask", "parse error",
						e.getLocalizedMessage());
			}
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getMessage() {
		return message;
	}

	public ZfbPayInfo getZfbInfo() {
		return zfbInfo;
	}

	public WeixinPayInfo getWeixinInfo() {
		return weixinInfo;
	}

}
