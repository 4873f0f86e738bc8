/*
 * Runs the payment call off the caller's thread. It queues a delayed what 1 message, passes
 * payData to a on an ai built from the channel's activity, and sends the returned string to the
 * channel's handler as a what 2 message.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.channel;

import android.os.Message;

import com.alipay.sdk.app.ai;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class AliPayThread extends Thread {

    final AliPayChannel channel;
    final String payData;

    AliPayThread(AliPayChannel channel, String payData) {
        this.channel = channel;
        this.payData = payData;
    }

    @Override
    public void run() {
        channel.handler.sendEmptyMessageDelayed(1, 1000);

        ai alipay = new ai(channel.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.a(this.payData);
        Logger.log("AliPay", "alipay_result:" + result);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        channel.handler.sendMessage(msg);
    }

}
