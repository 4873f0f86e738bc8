/*
 * The order id returned when an order is placed.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 下单结果
public class PayOrderInfo implements Serializable {
	public String orderId;
}
