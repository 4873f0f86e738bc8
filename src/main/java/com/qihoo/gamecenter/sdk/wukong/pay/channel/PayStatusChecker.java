/*
 * Polls the server for an order's payment status. checkStatus waits, then asks PayStatusFetcher.
 * The reply returns through PayStatusCheckCallback, and onStatusResult either reports a final
 * result or calls checkStatus again.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;
import com.qihoo.gamecenter.sdk.wukong.pay.PayViewCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusFetcher;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusItem;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusResult;

public class PayStatusChecker {
    PayViewCallback listener;
    /**
     * Counts replies on this instance and is never reset, so a reused checker carries its count
     * into the next order.
     */
    private int retryCount = 0;
    Activity activity;

    public void checkStatus(Activity activity, String orderId, PayViewCallback callback) {
        this.activity = activity;
        this.listener = callback;
        try {
            // Blocks the calling thread for three seconds before every query, so five queries
            // spend at least fifteen seconds asleep.
            Thread.sleep(3000);
        } catch (Exception e) {
            Logger.log("CheckPayStatus", e.toString());
        }

        PayStatusFetcher.loadStatus(activity, orderId,
                new PayStatusCheckCallback(this));
    }

    public void onStatusResult(PayStatusResult result) {
        retryCount = retryCount + 1;

        PayStatusItem payStatusItem = result.getItem();
        String payStatus = payStatusItem.getPayStatus();
        String orderId = payStatusItem.getId();
        // Status 0 means not finished: replies 1 to 4 trigger another query and the fifth reports
        // failure. A non-numeric status throws NumberFormatException.
        switch (Integer.parseInt(payStatus)) {
            case 0:
                if (retryCount < 5) {
                    checkStatus(activity, orderId, listener);
                } else {
                    listener.onPayResult(PayResult.FAILURE, orderId, "充值失败");
                }
                break;
            case 1:
                listener.onPayResult(PayResult.SUCCESS, orderId, payStatus);
                break;
            default:
                listener.onPayResult(PayResult.FAILURE, orderId, "充值失败");
                break;
        }
    }
}
