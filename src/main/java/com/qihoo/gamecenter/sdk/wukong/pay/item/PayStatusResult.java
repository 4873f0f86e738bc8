/*
 * Parses a status reply. content.errno and content.errmsg replace the top-level error fields, and
 * errno 0 sets success. data, read as a JSON array string, supplies its first entry as a
 * PayStatusItem; later entries are ignored.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

public class PayStatusResult {

	private int errorCode = -1;
	private String errorMsg = "";
	private boolean success = false;
	/**
	 * Null unless success is set and the data array is non-empty.
	 */
	private PayStatusItem item;

	private String id;

	public int getErrorCode() {
		return errorCode;
	}

	public void parse(String data) {

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject statusObj = new JSONObject(data);
				errorCode = statusObj.optInt("error_code", -1);
				errorMsg = statusObj.optString("error_msg", "");
				// A missing content object throws to the catch, leaving the top-level error_code
				// and error_msg as the reported error.
				JSONObject content = statusObj.getJSONObject("content");
				errorCode = content.optInt("errno", -1);
				errorMsg = content.optString("errmsg", "");
				if (errorCode == 0) {
					success = true;
					String dataObj = content.optString("data");
					// An empty or missing data value throws here after success is set, so a
					// successful result may carry no item.
					JSONArray dataAry = new JSONArray(dataObj);
					if (dataAry != null) {
						if (dataAry != null) {
							if (dataAry.length() > 0) {
								JSONObject optionObj2 = dataAry.getJSONObject(0);
								PayStatusItem statusitem = new PayStatusItem();
								statusitem.setId(optionObj2.optString("id"));
								statusitem.setPayStatus(optionObj2
										.optString("pay_status"));

								item = statusitem;
								id = optionObj2.optString("id");
							}
						}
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

	public PayStatusItem getItem() {
		return item;
	}

}
