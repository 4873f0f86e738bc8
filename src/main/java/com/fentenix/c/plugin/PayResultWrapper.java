/*
 * Passes a payment result to the caller's listener and then clears PayManager.payCallback, which
 * frees PaySdk.startPay to accept the next payment.
 */
package com.fentenix.c.plugin;

import com.fentenix.util.Logger;
import com.fentenix.interfaces.callback.PayResultListener;

final class PayResultWrapper implements PayResultListener {

    final PayResultListener callback;

    PayResultWrapper(PayResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onPayResult(int resultCode, String signvalue, String resultInfo) {
        callback.onPayResult(resultCode, signvalue, resultInfo);
        // Cleared only after the caller's listener returns, so a new startPay made from inside
        // that listener is still refused as a duplicate.
        PayManager.payCallback = null;

        Logger.debug("支付完成 RetCode" + resultCode + "ResultInfo" + resultInfo);
    }
}
