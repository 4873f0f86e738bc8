/*
 * Asks the server for an order's payment result and sends the outcome to an EventListener. A
 * successful reply is parsed into PayOrderDetailResponse and then split on RetCode. 0 goes to
 * report. 6420 and 6421 go to log together with the reply's BindID. Any other code goes to log
 * together with the whole response. A failed request goes to log with the RetCode and ErrMsg of
 * the failure JSON.
 */
package com.fentenix.interfaces.query;

import android.app.Activity;

import com.fentenix.interfaces.callback.EventListener;
import com.fentenix.interfaces.net.HttpClient2;
import com.fentenix.interfaces.protocol.BaseResponse;
import com.fentenix.interfaces.request.OrderQueryReq;
import com.fentenix.interfaces.response.PayOrderDetailResponse;
import com.fentenix.net.JsonCallback;
import com.fentenix.util.Logger;

import org.json.JSONObject;

/**
 * 查询订单支付结果（/c/qr）：RetCode 为 0 时 report，否则 log。
 */
public class QueryRequest {
	private final Activity activity;
	private int payMode;

	public QueryRequest(Activity activity) {
		this.activity = activity;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public void query(boolean silent, String orderId, int payTypeId, final EventListener listener) {
		// silent, payTypeId and payMode only reach this log line. They do not change the request
		// or how the reply is handled.
		Logger.debug("query order " + orderId + " payType " + payTypeId + " payMode " + payMode + " silent " + silent);
		HttpClient2.getInstance().requestQr(new OrderQueryReq(orderId), new JsonCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				PayOrderDetailResponse resp = (PayOrderDetailResponse) BaseResponse.create(PayOrderDetailResponse.class, json);
				// This assumes BaseResponse.create gives a response with params. A null at either
				// step would throw here.
				int retCode = resp.getParams().retCode;
				if (retCode == 0) {
					listener.report(resp);
				} else if (retCode == 6420 || retCode == 6421) {
					// 绑定卡失效：按绑定号移除
					listener.log(retCode, resp.getParams().errMsg, (Object[]) new String[] { json.optString("BindID") });
				} else {
					// Other non-zero codes pass the whole response so the listener can read its
					// details.
					listener.log(retCode, resp.getParams().errMsg, resp);
				}
			}

			@Override
			public void onFailure(JSONObject json) {
				// When RetCode is absent, the listener gets -1. A missing ErrMsg gives an empty
				// string.
				listener.log(json.optInt("RetCode", -1), json.optString("ErrMsg"));
			}
		});
	}
}
