/*
 * Serializable record of one payment's order id, pay parameter, channel, charge flag and raw pay
 * info; only the order id and pay parameter have setters, and toString prints all five.
 */
package com.fentenix.interfaces.data;

/**
 * 支付信息
 * 
 * 
 */
public class PayInfoBean implements java.io.Serializable{
	private String orderId;
	private String payParam;
	private Integer payChannel;
	private boolean charge = false;
	private String payInfo;   //原始支付信息
	private int reserved = 0;
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	@Override
	public String toString() {
		return "PayInfoBean [orderID=" + orderId + ", payParam="
				+ payParam + ", payChannel=" + payChannel + ", charge="
				+ charge + ", payInfo=" + payInfo + "]";
	}
}
