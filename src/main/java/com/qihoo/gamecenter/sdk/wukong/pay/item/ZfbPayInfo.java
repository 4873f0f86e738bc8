/*
 * Value holder for a "zfb" order reply: code and payData are copied as strings from msg.code and
 * msg.paydata.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public class ZfbPayInfo {
	private String code;
	private String payData;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPayData() {
		return payData;
	}

	public void setPayData(String payData) {
		this.payData = payData;
	}
}
