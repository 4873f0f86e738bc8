package com.bd;

/** The user that the open API answered for an access token. */
public class TokenCallback {
	public final String id;
	public final String name;
	public final String avatar;

	public TokenCallback(String id, String name, String avatar) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
	}
}
