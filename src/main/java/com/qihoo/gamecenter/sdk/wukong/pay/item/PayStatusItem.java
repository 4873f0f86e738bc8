/*
 * Value holder for the id and pay_status strings of the first entry in a status reply's data
 * array.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public class PayStatusItem {
	private String id;
	private String payStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

}
