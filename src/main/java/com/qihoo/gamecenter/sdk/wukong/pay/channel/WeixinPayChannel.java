/*
 * Runs one WeChat payment through a payment plugin. pay requests a "weixin" order from
 * PayOrderFetcher, and WeixinOrderCallback stores the order id and calls onOrderCreated.
 * onOrderCreated checks the order's WeChat data and starts the plugin with payCallback. The
 * plugin's result reaches payListener through WeixinPayCallback, which reads this channel's
 * package-private fields, so pay must set activity and payListener first.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;
import com.qihoo.gamecenter.sdk.wukong.pay.PayViewCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderResult;
import com.qihoo.gamecenter.sdk.wukong.pay.item.WeixinPayInfo;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOrderFetcher;

public class WeixinPayChannel {

    boolean paying = false;
    String orderId = null;
    Activity activity;
    PayViewCallback payListener;
    /**
     * One callback instance per channel, handed to the plugin on every startPayByMethod call.
     */
    com.fentenix.interfaces.callback.PayResultListener payCallback = new WeixinPayCallback(this);

    //微信支付
    public void pay(Activity activity, String pid, String orderInfo, PayViewCallback callback) {
        this.activity = activity;
        this.payListener = callback;
        this.payListener.onLoadingStart();
        //请求并拉起微信支付
        PayOrderFetcher.loadOrder(activity, pid, orderInfo, "weixin",
                new WeixinOrderCallback(this, activity));
    }

    public void onOrderCreated(PayOrderResult payOrderResult) {
        if (paying) {
            return;
        }
        if (payOrderResult == null) {
            payListener.onPayResult(PayResult.ORDER_FAILURE, "", "下单失败，请重新尝试");
            EventTracker.onEvent(activity,
                    "360sdk_wukong_wxpay_fail",
                    EventTracker.buildErrorInfo("下单失败"));
            return;
        }
        WeixinPayInfo weixinPayInfo = payOrderResult.getWeixinInfo();
        if (weixinPayInfo == null) {
            payListener.onPayResult(PayResult.FAILURE, "", payOrderResult.getMessage());
            EventTracker.onEvent(activity, "360sdk_wukong_wxpay_fail",
                    EventTracker.buildErrorInfo(payOrderResult.getMessage()));
            return;
        }
        String code = weixinPayInfo.getCode();
        // Only code "S" proceeds. Otherwise an empty orderId reports ORDER_FAILURE with the retry
        // message, and a set one reports FAILURE with the order's error message.
        if (!"S".equals(code)) {
            payListener.onPayResult(
                    TextUtils.isEmpty(orderId) ? PayResult.ORDER_FAILURE :
                            PayResult.FAILURE,
                    "",
                    TextUtils.isEmpty(orderId) ? "下单失败，请重新尝试"
                            : payOrderResult.getErrorMsg());
            EventTracker.onEvent(activity, "360sdk_wukong_wxpay_fail",
                    EventTracker.buildErrorInfo(TextUtils.isEmpty(orderId) ? "下单失败，请重新尝试"
                            : payOrderResult.getErrorMsg()));
            return;
        }

        Logger.log("WeixinPay", "调用微信支付");

        String transid = weixinPayInfo.getBankTradeCode();
        weixinPayInfo.getInnerTradeCode();
        String channeltype = weixinPayInfo.getChannelType();
        String appid = "YOUR_FENTENIX_APP_ID";
        // For example, bank trade code T1 gives "transid=T1&appid=" followed by the appid value.
        String transdata = "transid=" + transid + "&appid=" + appid;
        // The plugin is initialised with the same appid for every order, just before it is
        // started.
        com.fentenix.c.plugin.PaySdk.init(activity, 0, appid);

        //通道号为空或者是IPAY_WEIXIN，则为ipay微信支付通道
        if (!TextUtils.isEmpty(channeltype)) {
            if (channeltype.equals("IPAY_WEIXIN")) {
                //ipay微信支付
                com.fentenix.c.plugin.PaySdk.startPayByMethod(activity, transdata, payCallback, 403);
            } else if (channeltype.equals("HEEPAY_WEIXIN")) {
                // HEEPAY_WEIXIN is reported as a failure with the order id; any other non-empty
                // channel type matches neither test and produces no callback at all.
                payListener.onPayResult(PayResult.FAILURE, orderId, "暂不支持其他通道支付");
            }
        } else {
            //ipay微信支付
            com.fentenix.c.plugin.PaySdk.startPayByMethod(activity, transdata, payCallback, 403);
        }
    }
}
