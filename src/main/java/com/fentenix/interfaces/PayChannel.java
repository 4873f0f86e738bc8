/*
 * Entry point that a payment-channel plugin implements to start paying an order.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.callback.RequestListener;
import com.fentenix.interfaces.data.OrderBean;

// 支付通道（插件入口）
public interface PayChannel {
	public void startPay(OrderBean order, RequestListener listener, Activity activity);
}
