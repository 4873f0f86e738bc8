/*
 * Serializable holder for one order's payment details: the chosen pay type, fee id, price,
 * discount, exchange rate, split and minimum-amount settings, and the pay parameter string. Most
 * fields have only a setter or only a getter. setPayChannel is the one method that derives state,
 * filling the channel name and entry from the pay type id.
 */
package com.fentenix.interfaces.data;

import com.fentenix.interfaces.net.protocol.model.PayChannel;
import com.fentenix.interfaces.net.protocol.model.PayType;

/**
 * 订单信息
 * 
 * 
 */
public class OrderBean implements java.io.Serializable{
	private PayType payChannel;
	private String payInfo;  //原始支付信息
	private String feeId;
	private String payChannelName;
	private String payChannelEntry;
	private int chargeType;
	
	/**
	 * Boxed, so it stays null until setOriginalPrice is called, and toString then prints "null".
	 */
	private Integer originalPrice;  //原始价格

	private boolean hasDiscount;  //是否有优惠
	private int discount;
	private int rechrRate;  //兑换比例

	private String payParam; //支付串
	public void setMinPayFee(int minPayFee){
		this.minPayFee = minPayFee;
	}

	@Override
	public String toString() {
		// Prints the pricing and channel fields; hasDiscount, chargeType, payParam, timestamp,
		// charged, payInfoBean, minAmount and payHint are left out.
		return "OrderBean [payChannel=" + payChannel + ", payInfo=" + payInfo
				+ ", feeID=" + feeId + ", originalPrice=" + originalPrice
				+ ", payChannelName=" + payChannelName + ", payChannelEntry="
				+ payChannelEntry + ", minPayFee=" + minPayFee
				+ ", minChargeFee=" + minChargeFee + ", discount=" + discount
				+ ", rechrRate=" + rechrRate + ", ifSplit=" + ifSplit
				+ ", ignoreLast=" + ignoreLast + "]";
	}


	private int reserved = 0;
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


	private long timestamp;

	private boolean charged;


	public void setPayInfoBean(com.fentenix.interfaces.net.protocol.model.ChannelOption payInfoBean) {
		this.payInfoBean = payInfoBean;
	}

	private com.fentenix.interfaces.net.protocol.model.ChannelOption payInfoBean ;


	/**
	 * The field is assigned before the id is read. A null argument is therefore stored and then
	 * throws NullPointerException, leaving name and entry as they were.
	 */
	public void setPayChannel(PayType payChannel) {
		this.payChannel = payChannel;
		// Only id 403 maps to a named channel; any other id clears the name and entry to empty
		// strings rather than keeping earlier values.
		switch(payChannel.id){
		case 403:
			this.payChannelName = PayChannel.WEIXINPAY.getChannelName();
			this.payChannelEntry = PayChannel.WEIXINPAY.getChannelEntry();
			break;
		default:
			payChannelName = "";
			payChannelEntry = "";
			break;
		}
	}


	private int minPayFee;

	/**
	 * No method assigns this, so toString always reports 0 for it.
	 */
	private int minChargeFee;


	private int ignoreLast = 0;

	/** 是否拆单 */
	private int ifSplit;
	private int minAmount;

	public OrderBean() {
	}

	public PayType getPayChannel() {
		return payChannel;
	}

	public void setOriginalPrice(Integer fee) {
		this.originalPrice = fee;
	}

	public void setFeeId(String feeID) {
		this.feeId = feeID;
	}

	public void setCharged(boolean charge) {
		this.charged = charge;
	}



	/**
	 * Nothing in this class assigns payInfo, so a bean built here returns null.
	 */
	public  String getPayInfo(){
		return this.payInfo;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public void setHasDiscount(boolean hasDiscount) {
		this.hasDiscount = hasDiscount;
	}

	public String getFeeId() {
		return feeId;
	}


	public void setRechrRate(int rechrRate) {
		this.rechrRate = rechrRate;
	}

	public String getPayChannelName() {
		return payChannelName;
	}


	public void setIfSplit(int ifSplit) {
		this.ifSplit = ifSplit;
	}



	public String getPayChannelEntry() {
		return payChannelEntry;
	}


    public void setIgnoreLast(int ignoreLast){
    	this.ignoreLast = ignoreLast;
    }

    public int getIgnoreLast(){
    	return ignoreLast;
    }




	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public int getMinAmount(){
		return this.minAmount;
	}



	public void setChargeType(int chargeType){
		this.chargeType = chargeType;
	}



	public boolean isHasDiscount() {
		return hasDiscount;
	}

	public String getPayHint() {
		return payHint;
	}

	/**
	 * Only this initializer assigns the field, so getPayHint returns null.
	 */
	private String payHint =  null;


	public String getPayParam() {
		return payParam;
	}
}
