/*
 * Value holder for a "weixin" order reply. code is copied from msg.code, and the other three
 * fields come from the nested paydata object's bank_trade_code, inner_trade_code and channel_type;
 * those three stay null when paydata is not an object.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public class WeixinPayInfo {
	
	
	private String code;
	private String bankTradeCode;
	private String innerTradeCode;
	private String channelType;
	public String getBankTradeCode() {
		return bankTradeCode;
	}
	public void setBankTradeCode(String bankTradeCode) {
		this.bankTradeCode = bankTradeCode;
	}
	public String getInnerTradeCode() {
		return innerTradeCode;
	}
	public void setInnerTradeCode(String innerTradeCode) {
		this.innerTradeCode = innerTradeCode;
	}
	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
