/*
 * Collects string fields into a JSON object and hands its text to StatHelper for error or info
 * upload.
 */
package com.zalrelor.uac.android.common.stat;

import org.json.JSONObject;

public class ReportBuilder {
	private JSONObject json = null;

	public ReportBuilder() {
		json = new JSONObject();
	}

	public ReportBuilder put(String name, String value) {
		StatHelper.putIfValid(json, name, value);
		return this;
	}

	public void sendInfo() {
		send("info");
	}

	/**
	 * Any type other than "error" takes the batched info path.
	 */
	public void send(String type) {
		StatHelper.reportLog(type, json.toString());
	}

	public void sendError() {
		send("error");
	}
}
