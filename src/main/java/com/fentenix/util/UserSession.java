/*
 * Holds a session id.
 */
package com.fentenix.util;

public class UserSession {
	private String id;

	public UserSession getSessionInfo() {
		return this;
	}

	public String getId() {
		return id;
	}
}
