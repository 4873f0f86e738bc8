/*
 * Runs one Alipay payment. pay asks the server for a "zfb" order, and AliPayOrderCallback stores
 * the order id and calls onOrderCreated. onOrderCreated checks the order's Alipay data and starts
 * an AliPayThread, whose result reaches handler and then payListener. The helper classes read and
 * write this channel's package-private fields, so pay must run first to set activity and
 * payListener.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;
import com.qihoo.gamecenter.sdk.wukong.pay.PayViewCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderResult;
import com.qihoo.gamecenter.sdk.wukong.pay.item.ZfbPayInfo;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderFetcher;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AliPayChannel {

    /**
     * Maps Alipay status codes to the messages passed to the caller; a code that is not listed
     * looks up to null.
     */
    static final Map resultMessages = new HashMap();
    /**
     * Set when the payment thread starts and cleared only by the handler once a result arrives, so
     * an order result that lands during a payment is ignored.
     */
    boolean paying = false;
    String orderId = null;
    Activity activity;
    /**
     * Built with the no-argument Handler constructor, so results are delivered on the Looper of
     * the thread that constructs the channel.
     */
    Handler handler = new AliPayResultHandler(this);
    PayViewCallback payListener;

    static {
        resultMessages.put("9000", "支付成功");
        resultMessages.put("8000", "支付结果确认中");
        resultMessages.put("4000", "系统异常");
        resultMessages.put("4001", "数据格式不正确");
        resultMessages.put("6001", "用户取消支付");
    }

    //支付宝支付，调用支付宝应用进行支付时都需要调用该方法
    public void pay(Activity activity, String pid, String orderInfo, PayViewCallback callback) {

        this.activity = activity;
        this.payListener = callback;
        this.payListener.onLoadingStart();
        PayOrderFetcher.loadOrder(activity, pid, orderInfo, "zfb",
                new AliPayOrderCallback(this, activity));
    }

    public void onOrderCreated(PayOrderResult payOrderResult) {
        if (paying) {
            return;
        }
        if (payOrderResult == null) {
            payListener.onPayResult(
                    PayResult.ORDER_FAILURE, "", "下单失败，请重新尝试");
            EventTracker.onEvent(activity,
                    "360sdk_wukong_alipay_fail",
                    EventTracker.buildErrorInfo("下单失败"));
            return;
        }
        ZfbPayInfo zfbPayInfo = payOrderResult.getZfbInfo();
        if (zfbPayInfo == null) {
            payListener.onPayResult(
                    PayResult.FAILURE, "", payOrderResult.getMessage());
            EventTracker.onEvent(activity,
                    "360sdk_wukong_alipay_fail",
                    EventTracker.buildErrorInfo(payOrderResult.getMessage()));
            return;
        }
        String code = zfbPayInfo.getCode();
        String payData = zfbPayInfo.getPayData();
        // Pay data is used only with code "success" and a non-empty payload. Otherwise an empty
        // orderId reports ORDER_FAILURE with the retry message, and a set orderId reports FAILURE
        // with payData as the message.
        if (!"success".equals(code) || TextUtils.isEmpty(payData)) {
            payListener.onPayResult(
                    TextUtils.isEmpty(orderId) ? PayResult.ORDER_FAILURE
                            : PayResult.FAILURE,
                    "", TextUtils.isEmpty(orderId) ? "下单失败，请重新尝试" : payData);
            EventTracker.onEvent(activity, "360sdk_wukong_alipay_fail",
                    EventTracker.buildErrorInfo(TextUtils.isEmpty(orderId) ? "下单失败，请重新尝试"
                            : payData));
            return;
        }
        paying = true;
        //开启支付宝线程开始支付
        new AliPayThread(this, payData).start();
    }
}
