/*
 * Static predicates that classify result codes; one code can match several of them, e.g. 1005 is
 * both retryable and token-expired.
 */
package com.zalrelor.uac.android.common;

/**
 * 错误码分类。服务器错误码: 1002 密码错误, 1003 账号不存在, 1004 账号被锁定, 1005 票据失效, 1006 令牌失效;
 * 3xxx 为网络错误(见 HttpTransporter)。
 */
public class ErrorCodes {
	/** 票据失效: 重新登录后再请求可以成功 */
	public static boolean isRetryable(int code) {
		return code == 1005;
	}

	public static boolean isNetworkError(int code) {
		// Half-open range: 3000 through 3999 count, 4000 does not.
		return code >= 3000 && code < 4000;
	}

	public static boolean isTokenExpired(int code) {
		return code == 1005 || code == 1006;
	}

	public static boolean isAccountLocked(int code) {
		return code == 1004;
	}

	/** Q/T 过期: 服务器以 HTTP 401 拒绝 */
	public static boolean isQtOverdue(int httpStatusCode) {
		// Takes an HTTP status, not a result code.
		return httpStatusCode == 401;
	}
}
