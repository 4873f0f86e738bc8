// Stand-in for the wallet pay plugin that PluginLoader loads by class name, and the wallet app behind
// it: it places the pay order on the pay server (/c/pay); as no wallet app takes money here, it answers
// unpaid, unless a test's own call sets paid, when it reports the wallet done and the SDK asks the server.
package com.fentenix.plugin.weixin;

import android.app.Activity;

import com.fentenix.interfaces.PayChannel;
import com.fentenix.interfaces.callback.RequestListener;
import com.fentenix.interfaces.data.OrderBean;
import com.fentenix.interfaces.net.HttpClient2;
import com.fentenix.interfaces.protocol.BaseResponse;
import com.fentenix.interfaces.request.PayOrderReq;
import com.fentenix.interfaces.response.PayOrderResponse;
import com.fentenix.net.JsonCallback;

import org.json.JSONObject;

public class WeixinPayPlugin implements PayChannel {
	/** Set only by a test's own call. */
	public static boolean paid = false;

	@Override
	public void startPay(final OrderBean order, final RequestListener listener, Activity activity) {
		final String transId = order.getPayParam();
		PayOrderReq req = new PayOrderReq(order.getPayChannel().id, order.getPayInfo(), order.getFeeId(),
				order.getMinAmount(), order.getIgnoreLast(), "", transId);
		HttpClient2.getInstance().requestPay(req, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				PayOrderResponse resp = (PayOrderResponse) BaseResponse.create(PayOrderResponse.class, json);
				if (resp.getParams().retCode != 0 || resp.getPayOrderInfo() == null) {
					listener.onEvent(transId, resp.getParams().retCode, resp.getParams().errMsg);
				} else if (paid) {
					listener.onError(resp.getPayOrderInfo().orderId);
				} else {
					listener.onResult(resp.getPayOrderInfo().orderId, -987123, "未支付");
				}
			}

			@Override
			public void onFailure(JSONObject json) {
				listener.onEvent(transId, json.optInt("RetCode", -1), json.optString("ErrMsg"));
			}
		});
	}
}
