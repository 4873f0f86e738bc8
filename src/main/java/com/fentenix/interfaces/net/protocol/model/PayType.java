/*
 * A payment method: its id, label, fee limits, discount and rates.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 支付方式
public class PayType implements Serializable {
	public int id;
	public String label;
	public int minPayFee;
	public int chargeType;
	public int discount;
	public int ifSplit;
	public int rechrRate;
	public int minAmount;
	public int ratio;
}
