/*
 * Client settings from the server. Each field is filled from the JSON key of the same name,
 * ignoring case.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 客户端配置信息
public class ClientCfg implements Serializable {
	public String faqUrl;
	public String agreementUrl;
	public String bankUrl;
	public String rechargeList;
	public String bankRechargeList;
	public String gameCfg;
	public String serviceTel;
	public String mobiCfg;
	public String payhubTitle;
	public String unit;
	public int version;
}
