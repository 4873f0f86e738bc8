/*
 * Carries an error code and an optional message to AuthCallback.onError. When no message was
 * given, toString gives, for example, "[code:10001][message:null]".
 */
package com.zalrelor.uac.android.api;

/**
 * 错误信息：错误码(0 为成功)及可选的说明。
 */
public class AccountClient {
	private int code = 0;
	private String message = null;

	public AccountClient(int code) {
		this(code, null);
	}

	public AccountClient(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "[code:" + code + "][message:" + message + "]";
	}
}
