/*
 * Holds a shared retry ceiling of seven attempts.
 */
package com.fentenix.interfaces.net;

public class Constants {
	public final static int MAX_RETRY = 7;
}
