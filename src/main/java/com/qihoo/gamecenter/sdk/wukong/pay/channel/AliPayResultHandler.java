/*
 * Handles the message that AliPayThread sends once the payment call returns, on the Looper thread
 * the channel was created on. Only what 2 is acted on. It clears the channel's paying flag, pulls
 * the status code and success flag out of the returned text by plain string search, and maps them
 * to a PayResult for payListener plus a stat event.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;

class AliPayResultHandler extends Handler {

    final AliPayChannel channel;

    AliPayResultHandler(AliPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // Cleared before anything else, so every path below, including the empty-result
                // return, lets a new payment start.
                channel.paying = false;
                String strRet = (String) msg.obj;
                if (TextUtils.isEmpty(strRet)) {
                    if (null != channel.payListener) {
                        channel.payListener
                                .onPayResult(PayResult.FAILURE, "",
                                        "支付失败，请稍后重试");
                    }
                    EventTracker.onEvent(channel.activity,
                            "360sdk_wukong_alipay_fail",
                            EventTracker.buildErrorInfo("支付宝返回信息为空"));
                    return;
                }
                Logger.log("AliPay", "strRet:", strRet);
                String subString = strRet;

                // The marker text doubles as the default: if it is absent, statusCode keeps the
                // literal "resultStatus={", matches no code and falls to the failure branch. For
                // example, "resultStatus={6001};memo=..." gives statusCode "6001" and the cancel
                // message.
                String statusCode = "resultStatus={";
                int index_begin = subString.indexOf(statusCode);
                if (index_begin > -1) {
                    int next_index = index_begin + statusCode.length();
                    int index_end = subString.indexOf("};", next_index);
                    statusCode = subString.substring(next_index, index_end);
                    Logger.log("AliPay", "支付宝支付接口通知statusCode:" + statusCode);

                }

                String out_trade_no = "out_trade_no=\"";
                int out_trade_begin = strRet.indexOf(out_trade_no);
                if (out_trade_begin > -1) {
                    int next_index = out_trade_begin + out_trade_no.length();
                    int out_trade_end = subString.indexOf("\"", next_index);
                    out_trade_no = subString.substring(next_index, out_trade_end);
                }

                if (statusCode.equals("9000")) {
                    // As with the status, if success=" is absent the marker itself stays in
                    // alipayresult. It never equals "true", so a 9000 result then produces no
                    // callback.
                    String alipayresult = "success=\"";
                    int index = subString.indexOf(alipayresult);
                    if (index > -1) {
                        int next_index = index + alipayresult.length();
                        int index_end = subString.indexOf("\"", next_index);
                        alipayresult = subString.substring(next_index, index_end);
                    }
                    Logger.log("AliPay", "success = ", alipayresult);
                    if (alipayresult.equalsIgnoreCase("true") && null != channel.payListener) {
                        // 支付成功
                        channel.payListener.onPayResult(PayResult.LOCAL_SUCCESS, channel.orderId, (String) AliPayChannel.resultMessages.get("9000"));
                        EventTracker.onEvent(channel.activity,
                                "360sdk_wukong_alipay_success");
                    }
                } else if (statusCode.equals("8000")) {
                    // "支付结果确认中"
                    if (null != channel.payListener) {
                        // Status 8000 is reported as LOCAL_SUCCESS with the order id, like a
                        // confirmed success, but no stat event is logged.
                        channel.payListener.onPayResult(PayResult.LOCAL_SUCCESS, channel.orderId, (String) AliPayChannel.resultMessages.get("8000"));
                    }
                } else {
                    // 支付失败或取消支付
                    if (null != channel.payListener) {
                        // The message is whatever resultMessages holds for the code, so a code
                        // outside the map is reported with a null message.
                        channel.payListener.onPayResult(
                                PayResult.FAILURE, "",
                                (String) AliPayChannel.resultMessages.get(statusCode));
                        EventTracker.onEvent(channel.activity,
                                "360sdk_wukong_alipay_fail",
                                EventTracker.buildErrorInfo((String) AliPayChannel.resultMessages.get(statusCode)));
                    }
                }

                break;
            }
            default:
                break;
        }
    }
}
