/*
 * A mutable holder in which only the package name has a getter. FloatWindowManager falls back to
 * the app's own package when that name is empty.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

/** What a show or reload of the float is for: the top package and the time it was asked. */
public class CheckInfo {
	private String packageName;
	private String timestamp;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
