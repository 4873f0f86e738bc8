package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import com.qihoo.gamecenter.sdk.common.stat.StatFormatter;
import com.qihoo.gamecenter.sdk.wukong.pay.PayView.PayResult;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusFetcher.PayStatusCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayStatusFetcher.PayStatusResult;
import com.qihoo.stat.QHStatDo;

class PayStatusCheckCallback implements PayStatusCallback {

    final PayStatusChecker checker;

    PayStatusCheckCallback(PayStatusChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResult(PayStatusResult result) {
        if (!result.isSuccess()) {
            checker.listener.onPayResult(PayResult.FAILURE, "", result.getErrorCode() + ", " + result.getErrorMsg());
            QHStatDo.event("360sdk_wukong_wxpay_fail", StatFormatter.buildErrorInfo(result.getErrorMsg()));
        } else {
            checker.onStatusResult(result);
        }
    }
}
