/*
 * Order details: the offered pay types, the channel, the pay-info id and a message.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 订单信息
public class OrderInfo implements Serializable {
	public PayType[] payTypes;
	public ChannelOption channelOption;
	public String payInfoId;
	public String message;
}
