/*
 * Plain value holder for one pay option from the init reply. Each field keeps the string read from
 * the option entry's key of the same name, and a missing key gives an empty string rather than
 * null.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public class PayOption {
	private String num;
	private String name;
	private String type;
	private String qcmsdid;
	private String ptb;
	private String peach;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQcmsdid() {
		return qcmsdid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPtb() {
		return ptb;
	}

	public void setQcmsdid(String qcmsdid) {
		this.qcmsdid = qcmsdid;
	}

	public String getPeach() {
		return peach;
	}

	public void setPtb(String ptb) {
		this.ptb = ptb;
	}

	public void setPeach(String peach) {
		this.peach = peach;
	}
}
