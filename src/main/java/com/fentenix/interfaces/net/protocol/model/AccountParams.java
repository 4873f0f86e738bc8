/*
 * Login data of the server's user, filled by field name.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

// 服务端返回的用户信息
public class AccountParams implements Serializable {
	public String username;
	public String loginToken;
	public String userDc;
	public String userId;
	public String accountId;
	public long voExpire;
	public long tExpire;
}
