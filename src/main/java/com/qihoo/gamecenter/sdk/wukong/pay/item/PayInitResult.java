/*
 * Holds the parsed reply of the pay init request: a status code, a message and the list of pay
 * options. parse first stores the top-level error_code and error_msg, then lets content.errno and
 * content.errmsg overwrite them. Only errno 0 marks success and leads on to reading data.option, a
 * string holding a JSON array, into PayOption objects.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

public class PayInitResult {

	/**
	 * Stays -1 until parse reads a code; a missing errno also yields -1.
	 */
	private int errorCode = -1;
	private String errorMsg = "";

	private boolean success = false;

	/**
	 * Null unless success is set and the option array has at least one entry, so callers must
	 * null-check getOptions.
	 */
	private ArrayList<PayOption> options;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void parse(String data) {

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject init = new JSONObject(data);
				errorCode = init.optInt("error_code", -1);
				errorMsg = init.optString("error_msg", "");
				// getJSONObject throws when content is missing, so the catch runs with the
				// top-level error fields already stored as the reported error.
				JSONObject content = init.getJSONObject("content");
				errorCode = content.optInt("errno", -1);
				errorMsg = content.optString("errmsg", "");
				if (errorCode == 0) {
					success = true;
					JSONObject dataObj = content.getJSONObject("data");
					if (dataObj != null) {
						if (dataObj != null) {
							String option = dataObj.optString("option");
							// The option field is a JSON string rather than a nested array, so it
							// is parsed a second time; an empty or missing value throws here after
							// success has already been set.
							JSONArray optionObj = new JSONArray(option);
							if (optionObj != null) {
								if (optionObj.length() > 0) {
									ArrayList<PayOption> options = new ArrayList<PayOption>();
									for (int i = 0; i < optionObj.length(); i++) {
										PayOption payOption = new PayOption();
										JSONObject optionObj2 = optionObj
												.getJSONObject(i);
										payOption.setNum(optionObj2
												.optString("num"));
										payOption.setName(optionObj2
												.optString("name"));
										payOption.setType(optionObj2
												.optString("type"));
										payOption.setQcmsdid(optionObj2
												.optString("qcmsdid"));
										payOption.setPtb(optionObj2
												.optString("ptb"));
										payOption.setPeach(optionObj2
												.optString("peach"));
										options.add(payOption);
									}
									// Assigned only after every entry has parsed, so a failure
									// midway leaves options null rather than partly filled.
									this.options = options;
								}
							}

						}
					}
				}
			} catch (Throwable e) {
				Logger.error("PayInitDataRequest", "parse error",
						e.getLocalizedMessage());
			}
		}

	}

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<PayOption> getOptions() {
		return options;
	}

}
