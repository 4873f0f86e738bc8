/*
 * A result starts as a failure, with errno -9. isSuccess needs errno 0 and a non-empty qt, so
 * errno 0 with qt "" still fails.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

/**
 * Answer of the qt server: the qt for the user, with its extra data, or an errno and message.
 */
public class QtResult {
	public String qt;
	public int errno = -9;
	public String errMsg;
	public String extraData;
	public String extraInfo;

	public boolean isSuccess() {
		return errno == 0 && qt != null && qt.length() > 0;
	}
}
