/*
 * Account data from the server. BeanParser fills its public fields by name, ignoring case.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 账号信息
public class AccountInfo implements Serializable {
	public String accountId = "";
	public String accountName = "";
	public String orderMessage = "";
	public String currency = "";
	public int accountType;
	public int noPwd;
	public PayItem[] payItems;
	public String bindInfo;
}
