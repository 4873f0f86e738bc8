/*
 * Turns the payment plugin's result callback into a PayResult for the channel's payListener. Code
 * 0 is accepted only after the returned sign string passes an RSA check against an embedded public
 * key. Code 4 is reported as in progress, and every other code is a failure carrying the plugin's
 * resultInfo. Each branch does nothing when payListener is null, and the raw callback values are
 * logged afterwards in every case.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.text.TextUtils;

import com.fentenix.interfaces.callback.PayResultListener;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

class WeixinPayCallback implements PayResultListener {

    final WeixinPayChannel channel;

    WeixinPayCallback(WeixinPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onPayResult(int payCode, String signvalue, String resultInfo) {
        switch (payCode) {
            case 0:
                //如果成功，验签
                handleSuccess(signvalue);
                break;
            case 4:// 支付正在处理中
                if (channel.payListener != null) {
                    channel.payListener.onPayResult(PayResult.LOCAL_SUCCESS, channel.orderId, "支付进行中");
                }
                break;
            default:
                handleFailure(payCode, resultInfo);
                break;
        }
        Logger.log("WeixinPay", "requestCode:" + payCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
    }

    /**
     * Reports failure with an empty order id and the plugin's text as the message; the stat event
     * is logged only when a listener is present.
     */
    private void handleFailure(int payCode, String resultInfo) {
        Logger.log("WeixinPay", "failure pay, callback cp errorinfo : " + payCode + "," + resultInfo);
        if (channel.payListener != null) {
            channel.payListener.onPayResult(PayResult.FAILURE, "", resultInfo);
            EventTracker.onEvent(channel.activity, "360sdk_wukong_wxpay_fail", EventTracker.buildErrorInfo(resultInfo));
        }
    }

    /**
     * 执行验签
     */
    private void handleSuccess(String signvalue) {
        Logger.log("WeixinPay", "sign = " + signvalue);
        if (TextUtils.isEmpty(signvalue)) {
            Logger.log("WeixinPay", "pay success,but it's signValue is null");

            if (channel.payListener != null) {
                channel.payListener.onPayResult(PayResult.FAILURE, "", "支付失败，请稍后重试");
                EventTracker.onEvent(channel.activity, "360sdk_wukong_wxpay_fail", EventTracker.buildErrorInfo("没有签名"));
            }
        } else {
            // Starts false, so any exception thrown while parsing or verifying, such as one caused
            // by a missing marker, counts as a failed signature.
            boolean statusVal = false;
            try {
                statusVal = verifySign(signvalue);
            } catch (Exception e) {
            }
            if (statusVal) {
                if (channel.payListener != null) {
                    // Only a verified signature yields LOCAL_SUCCESS with the stored order id.
                    channel.payListener.onPayResult(PayResult.LOCAL_SUCCESS, channel.orderId, "");
                    EventTracker.onEvent(channel.activity, "360sdk_wukong_wxpay_success");
                }
            } else {
                if (channel.payListener != null) {
                    channel.payListener.onPayResult(PayResult.FAILURE, "", "支付失败，请稍后重试");
                    EventTracker.onEvent(channel.activity, "360sdk_wukong_wxpay_fail",
                            EventTracker.buildErrorInfo("pay success,sign error"));
                }
            }
        }
    }

    /**
     * 验签
     */
    private boolean verifySign(String signvalue)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        boolean statusVal = true;
        // Expects the form transdata=<encoded>&sign=<encoded>&signtype=RSA and takes transdata
        // from a fixed offset, so the string must begin with transdata=. For example,
        // "transdata=a%3D1&sign=xy&signtype=RSA" yields transdata "a=1", sign "xy" and type "RSA".
        int tdindex = signvalue.indexOf("&sign=");
        String transdata = signvalue.substring(
                "transdata=".length(), tdindex);
        transdata = URLDecoder.decode(transdata);
        // A missing &sign= or &signtype= gives an index of -1, and substring throws; handleSuccess
        // catches that.
        int signIndex = signvalue.indexOf("&signtype=");
        String sign = signvalue.substring(
                tdindex + "&sign=".length(), signIndex);
        sign = URLDecoder.decode(sign);
        String sing = signvalue.substring(signIndex + "&signtype=".length());
        // Any type other than RSA fails; otherwise the result of Signer.verify on transdata, the
        // embedded key and the decoded sign decides.
        if (!sing.equals("RSA") || !com.fentenix.util.Signer.verify(transdata,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk/d5/LVLLX//7bd/sQmPnmqKhBGrMivsxeuZ6K2La2/bQXB+3nxQ4JCS1uYfhyxEhaP/ZLoJHK+x9mjY/l//T8sSqiD4eoHJ91GweZrzKMXd2t0hd/cCVc0inH0VQzArkke95dDNU2tZ9Q2SiOpm5AjzS7706GBXdnTeQ7vhw8QIDAQAB",
                sign)) {
            statusVal = false;
            Logger.log("WeixinPay", "wrong type");
        }
        return statusVal;
    }

}
