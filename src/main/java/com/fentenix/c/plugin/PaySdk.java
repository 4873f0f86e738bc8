/*
 * Static entry point for payments. init saves the screen orientation to shared preferences and
 * stores the app id here and in DeviceInfo, and it has to run first; without it startPay reports
 * code 3 "appid is null". startPay validates its arguments, refuses to start while
 * PayManager.payCallback is set, registers a PayResultWrapper and starts a PayManager session with
 * the pending payMethod. startPayByMethod checks the requested method, stores it and then
 * delegates to startPay.
 */
package com.fentenix.c.plugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.DeviceInfo;
import com.fentenix.util.Logger;
import com.fentenix.interfaces.callback.PayCallbackRegistry;
import com.fentenix.interfaces.callback.PayResultListener;

public class PaySdk {
    private static String appId = "";
    /**
     * -110 marks "no method chosen"; startPay passes it to startSession and resets it after each
     * session start.
     */
    private static int payMethod = -110;

    public static void init(Activity context, int screenType, String appid) {

        try {
            SharedPreferences prfs = context.getSharedPreferences("fentenix_config", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prfs.edit();
            // Saved before validation, so even a rejected screenType value is written.
            editor.putInt("mark_landscape", screenType);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("screenType saved to sharedPrefences failed");
        }

            Logger.debug("开始调用应用init接口!!");
            // Only values above 1 are rejected, so negative screenType values pass. For example,
            // screenType 2 shows the toast and leaves appId empty, so later payments fail.
            if (TextUtils.isEmpty(appid) || screenType > 1) {
                Toast.makeText(context, "please sure appId is not empty or param screenType is 0 or 1", Toast.LENGTH_LONG).show();
            } else {
                PaySdk.appId = appid;
                DeviceInfo.getInstance().setContext(context.getApplicationContext());
                DeviceInfo.getInstance().appId = PaySdk.appId;
            }
        }

    public static void startPay(Activity context, String paramUrl, PayResultListener callback) {
        if (callback == null) {
            Toast.makeText(context, "startPay -- IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            Logger.info("startPay 回调地址不能为空");
        } else if (context == null) {
            Logger.info("startPay -- activity is null");
        } else if (TextUtils.isEmpty(appId)) {
            Logger.info("appid is null ");
            // Result code 3 is used for every argument or state check that fails before a session
            // starts.
            callback.onPayResult(3, "", "appid is null");
        } else if (TextUtils.isEmpty(paramUrl)) {
            callback.onPayResult(3, "", "startPay paramUrl 参数不能为空");
            Logger.info("startPay paramUrl 参数不能为空");
        } else {
            Logger.info("CpOrder :" + paramUrl);
            // A non-null payCallback means an earlier payment has not reported yet; it is cleared
            // by PayResultWrapper or by the catch block below.
            if (PayManager.payCallback != null) {
                //防止重复提交;
                callback.onPayResult(3, "", "请勿重复提交");
            } else {
                try {
                    Logger.debug("开始提交");

                    PayManager.getInstance().init(context, appId, paramUrl);
                    // Set before startSession, so a second startPay call made while the session
                    // runs is refused.
                    PayManager.payCallback = callback;

                    PayCallbackRegistry.setPayListener(new PayResultWrapper(callback));
                    PayManager.getInstance().startSession(payMethod);
                    // Reset so that a later plain startPay does not reuse a method chosen through
                    // startPayByMethod.
                    payMethod = -110;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Logger.debug("开始支付异常：参数异常");
                    // Only IllegalArgumentException is caught; it reports 999 and frees the slot
                    // so the caller can retry.
                    callback.onPayResult(999, "", "系统异常");
                    PayManager.payCallback = null;
                }
            }
        }
    }

    public static void startPayByMethod(Activity context, String paramUrl, PayResultListener callback, int payMethod) {
        Logger.debug("cp选择的支付方式payMethods ：" + payMethod);
        if (callback == null) {
            Toast.makeText(context, "startPay -- IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            Logger.info("startPay 回调地址不能为空");
        } else if (payMethod < 0) {
            callback.onPayResult(3, "", "无对应的支付方式");
            return;
        } else if (payMethod != 4
                && payMethod != 30
                && payMethod != 403) {
            // Only 4, 30 and 403 are accepted. For example, 5 stores -101 and reports code 3
            // without starting a payment.
            PaySdk.payMethod = -101;
            callback.onPayResult(3, "", "无对应的支付方式");
            return;
        } else {
            // Stored here so that the startPay call on the next line passes it to startSession.
            PaySdk.payMethod = payMethod;
            startPay(context, paramUrl, callback);
        }
    }
}
