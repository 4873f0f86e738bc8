/*
 * Holds the id and name of the user the open API reports for an access token.
 */
package com.bd;

/** The user that the open API answered for an access token. */
public class TokenCallback {
	public final String id;
	public final String name;

	public TokenCallback(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
