/*
 * Receives the server's reply to an Alipay order request and first calls payListener.onError(true,
 * "") for every reply. A failed reply then shows a toast with the error code and message and logs
 * a failure event. A successful one stores the order id on the channel before handing the result
 * to onOrderCreated, which relies on it.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderResult;

class AliPayOrderCallback implements PayOrderCallback {

    final AliPayChannel channel;
    final Activity activity;

    AliPayOrderCallback(AliPayChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onResult(PayOrderResult result) {
        channel.payListener.onError(true, "");
        if (!result.isSuccess()) {
            ToastUtils.show(activity, result.getErrorCode() + ", " + result.getErrorMsg());
            EventTracker.onEvent(activity, "360sdk_wukong_alipay_fail", EventTracker.buildErrorInfo(result.getErrorMsg()));
        } else {
            channel.orderId = result.getOrderId();
            channel.onOrderCreated(result);
        }
    }
}
