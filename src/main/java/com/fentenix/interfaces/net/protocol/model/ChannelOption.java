/*
 * A recharge channel's ratio and fee id.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 充值通道
public class ChannelOption implements Serializable {
	public int ratio;
	public String feeId;
}
