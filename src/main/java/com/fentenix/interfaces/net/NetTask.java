/*
 * Runs one RequestParams on a background thread and hands the outcome to its JsonCallback.
 * onPreExecute samples network availability, then doInBackground builds and posts the request and
 * parses the reply into params.result or params.error. onPostExecute delivers whichever of the two
 * is set. The task writes the owner's connection mode and parser, which every task of the same
 * HttpClient2 shares.
 */
package com.fentenix.interfaces.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.crypto.ProtocolKeys;
import com.fentenix.net.HttpConnection;
import com.fentenix.util.DeviceUtil;
import com.fentenix.util.Logger;
import com.fentenix.util.NetworkChecker;
import com.fentenix.util.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

class NetTask extends AsyncTask<Void, Void, Void> {
	final HttpClient2 owner;
	private RequestParams params;
	/**
	 * Set in onPreExecute before doInBackground reads it; when false, no post is attempted.
	 */
	private boolean connected = false;

	public NetTask(HttpClient2 owner, RequestParams params) {
		this.owner = owner;
		this.params = params;
	}

	/**
	 * Fallback error payload with RetCode -1, used when there is no network, when a reply is empty
	 * and when an exception is thrown.
	 */
	private static JSONObject buildErrorJson() {
		JSONObject errJson = null;
		try {
			errJson = new JSONObject();
			errJson.put("RetCode", -1);
			errJson.put("ErrMsg", "网络连接失败，请检查网络！");
		} catch (JSONException E) {
			E.printStackTrace();
		}
		return errJson;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return doRequest();
	}

	private Void doRequest() {
		if (connected) {// 判断网络状态

			// Budget of extra attempts taken from ProtocolKeys, and each retry spends one; for
			// example, a count of 2 allows at most three posts.
			int cnt = ProtocolKeys.getInstance().getRetryCount();
			boolean retry;
			do {
				// Cleared at the start of each pass, so the loop repeats only when the current
				// pass sets it again.
				retry = false;
				try {

					HttpConnection client = new HttpConnection();
					String jsonPkg = params.request.buildRequest();
					Logger.debug("jsonPkg:" + jsonPkg);

					String respString = null;
					switch (owner.mode) {
					// On first contact, a reply sets the shared mode to Direct; if no reply came
					// and a proxy is configured, the post is repeated and a reply then sets
					// ViaProxy.
					case NeverTry:
						// 尚查不到SDK服务器
						respString = client.post(params.url, jsonPkg);
						if (respString != null) {
							// 直连联通的到了
							owner.mode = ConnectionMode.Direct;
						} else {
							if (NetworkChecker.hasProxy()) {
								respString = client.post(params.url, jsonPkg);
								if (respString != null) {
									// 代理联通的到了
									owner.mode = ConnectionMode.ViaProxy;
								}
							}
						}
						break;
					case Direct:
						// 已经直接连通过
						respString = client.post(params.url, jsonPkg);
						break;
					case ViaProxy:
						// 已经代理联通过
						respString = client.post(params.url, jsonPkg);
						break;
					}
					// A null or empty reply yields the fallback error and clears any result left
					// by an earlier pass.
					if (TextUtils.isEmpty(respString)) {
						Logger.error("doInBackground() --- no response!!");
						params.result = null;
						params.error = buildErrorJson();
					} else {
						Logger.info("doInBackground()" + "有响应数据" + ",http resp=" + respString);

						JSONObject jsonRoot = new JSONObject(respString);
						// A reply with a data field is parsed; a reply without one counts as an
						// error only when it carries RetCode, and otherwise neither field changes.
						if (jsonRoot.has("data")) {
							String encData = (String) jsonRoot.get("data");

							// The parser is chosen for each reply from the SdkConfig flag and
							// stored on the owner.
							if (SdkConfig.plainResponse) {
								owner.parser = new PlainResponseParser();
							} else {
								owner.parser = new SignedResponseParser();
							}
							// 解析返回的数据。数据格式如：签名 + "#" + JSON格式数据包。
							params.result = owner.parser.parse(encData);
							// A null result, which SignedResponseParser returns after saving a
							// token, starts another post while budget remains; for example, cnt 1
							// allows one more pass.
							if (params.result == null && cnt > 0) {
								cnt--;// 重置一下cnt，继续尝试
								retry = true;
							}
						} else {
							if (jsonRoot.has("RetCode")) {// 出错信息处理
								Logger.info("resp:src"
										+ jsonRoot.toString());
								params.error = jsonRoot;
							}
						}
					}
				} catch (Exception e) {
					params.result = null;
					params.error = buildErrorJson();
				}

			} while (retry);
		} else {
			Logger.debug("--未联网--");
			params.result = null;
			params.error = buildErrorJson();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		Logger.info("netConnect = " + connected);
		// A result takes precedence over an error; if onSuccess throws, the exception is printed
		// and control falls through to the fallback onFailure below.
		if (params != null && params.listener != null) {
			if (params.result != null) {
				try {
					params.listener.onSuccess(params.result);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (params.error != null) {
				params.listener.onFailure(params.error);
				return;
			}
			// Reached when neither field is set, for example for a reply lacking both data and
			// RetCode, or after onSuccess threw.
			params.result = null;
			params.listener.onFailure(buildErrorJson());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the calling thread before doInBackground, and its result gates all network work.
		connected = DeviceUtil.isNetworkAvailable(DeviceInfo.getInstance().getContext());
	}
}
