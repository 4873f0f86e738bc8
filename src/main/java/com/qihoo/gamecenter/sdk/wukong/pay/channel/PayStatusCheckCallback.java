/*
 * Routes a pay-status reply back to PayStatusChecker. A failed request ends the check at once with
 * FAILURE, carrying the error code and message, and logs a wxpay failure event. A successful reply
 * goes to onStatusResult, which may start another round.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.pay.PayResult;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusResult;

class PayStatusCheckCallback implements PayStatusCallback {

    final PayStatusChecker checker;

    PayStatusCheckCallback(PayStatusChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResult(PayStatusResult result) {
        if (!result.isSuccess()) {
            checker.listener.onPayResult(PayResult.FAILURE, "", result.getErrorCode() + ", " + result.getErrorMsg());
            EventTracker.onEvent(checker.activity, "360sdk_wukong_wxpay_fail", EventTracker.buildErrorInfo(result.getErrorMsg()));
        } else {
            checker.onStatusResult(result);
        }
    }
}
