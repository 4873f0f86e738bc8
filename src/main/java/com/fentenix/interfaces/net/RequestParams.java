/*
 * Carries one request's url, body builder and callback to NetTask, which fills result or error for
 * delivery.
 */
package com.fentenix.interfaces.net;

import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.net.JsonCallback;

import org.json.JSONObject;

class RequestParams {
	public String url;
	public BaseRequest request;
	public JsonCallback listener;
	/**
	 * onPostExecute delivers the result if it is set and otherwise the error.
	 */
	public JSONObject result;
	public JSONObject error;
	public int attempts = 0;

	public RequestParams(String url, BaseRequest request, JsonCallback listener) {
		this.url = url;
		this.request = request;
		this.listener = listener;
	}
}
