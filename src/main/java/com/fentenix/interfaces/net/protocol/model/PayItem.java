/*
 * A pay item holding a type code and a value.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 支付项：10 为选中的编号，20 为绑定卡列表
public class PayItem implements Serializable {
	public int itemType;
	public String itemValue;
}
