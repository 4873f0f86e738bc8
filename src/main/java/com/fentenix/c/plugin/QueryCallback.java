/*
 * Receives the outcome of a server query started by queryPayment. log handles failures: it hides
 * progress, adjusts retryState and may update orderStore, then posts 6904 as -987120 unless
 * payMode is negative, and every other code as 10095 with the code in arg1. report handles
 * success: it stores the returned channels and order info, records orderId and posts 10094, which
 * PayHandler reports as onPayResult(0, orderId, "").
 */
package com.fentenix.c.plugin;

import android.os.Message;

import com.fentenix.interfaces.callback.EventListener;
import com.fentenix.interfaces.data.ChannelRegistry;
import com.fentenix.interfaces.response.PayOrderDetailResponse;
import com.fentenix.util.Logger;

class QueryCallback implements EventListener {
    QueryCallback(PayManager payManager) {
        this.mPayManager = payManager;
    }

    final PayManager mPayManager;

    @Override
    public void log(int retCode, String errMsg, Object... objs) {

        Logger.info(String.format("onQueryPayResultFail(retCode:[%d],errMsg:[%s])",
                new Object[] {retCode, errMsg}));
        mPayManager.hideProgress();

        // With a negative payMode only a toast appears, so payCallback is neither called nor
        // cleared; otherwise -987120 makes PayHandler report result 2.
        if (retCode == 6904) {
            if (!mPayManager.isNoRetry()) {
                mPayManager.retryState = 1;
            }
            if (mPayManager.payMode < 0) {
                PayManager.showToastIn(PayManager.activity, errMsg);
            } else {
                Message message = MessageBuilder.createMessage(-987120, errMsg, retCode, -1, "");
                PayManager.handler.sendMessage(message);
            }
        } else if (retCode == 6903) {

            // The response detail is optional and is applied only when a non-null first argument
            // is present.
            if ((objs != null) && objs.length > 0 && (objs[0] != null)) {
                PayOrderDetailResponse orderDetail = (PayOrderDetailResponse) objs[0];
                PayManager.updateOrderInfo(mPayManager, orderDetail);
                mPayManager.orderStore.savePayType(PayManager.activity,
                        mPayManager.currentOrder.getPayChannel());
            }
            mPayManager.retryState = 1;
            // 6903 is in PayHandler's list for 10095, so it gives the error dialog for a negative
            // payMode or result 4 otherwise, besides this toast.
            Message message = MessageBuilder.createMessage(10095, errMsg, retCode, -1, "");
            PayManager.handler.sendMessage(message);
            PayManager.showToastIn(PayManager.activity, errMsg);
        } else if ((retCode == 6420) ||
                (retCode == 6421)) {
            // The extra arguments are the channel ids to remove.
            mPayManager.orderStore.removeChannels((String[]) objs);
            mPayManager.retryState = 1;

            Message message = MessageBuilder.createMessage(10095, errMsg, retCode, -1, "");
            PayManager.handler.sendMessage(message);
            PayManager.showToastIn(PayManager.activity, errMsg);
        } else {
            Message message = MessageBuilder.createMessage(10095, errMsg, retCode, -1, "");
            PayManager.handler.sendMessage(message);
            // -1010 and -1 clear the retry flag and all other codes set it.
            if (retCode == -1010) {
                mPayManager.retryState = 0;
            } else if (retCode == -1) {
                mPayManager.retryState = 0;
            } else {
                mPayManager.retryState = 1;
            }
            Logger.info(retCode + " errMsg " + errMsg);
        }

    }

    @Override
    public void report(PayOrderDetailResponse orderDetail) {

        Logger.info("---this is pay query succ---");
        mPayManager.orderStore.setPayItems(orderDetail.getChannels());
        mPayManager.hideProgress();
        if (orderDetail.getOrderInfo() != null) {
            mPayManager.orderStore.setPayChannelInfo(orderDetail.getOrderInfo());
            mPayManager.orderStore.setPayInfo(orderDetail.getOrderInfo());
        }
        // orderId is set before posting 10094 so PayHandler reads this order's value.
        mPayManager.orderId = orderDetail.getAppRespSign();
        Message message = MessageBuilder.createMessage(10094, ChannelRegistry.getInstance()
                .getResultMessage(), 0, ChannelRegistry.getInstance().getCode(), "");
        PayManager.handler.sendMessage(message);
        // Needs currentOrder, set by startPay or createOrder.
        mPayManager.orderStore.savePayType(PayManager.activity,
                mPayManager.currentOrder.getPayChannel());
        Logger.info(orderDetail.getParams().retCode + " errMsg "
                + orderDetail.getParams().errMsg);
    }
}
