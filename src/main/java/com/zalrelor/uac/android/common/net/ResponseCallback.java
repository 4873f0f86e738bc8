/*
 * Receives the final transport status and response bytes of one request.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 请求结束时回调: status 为 0 表示成功, body 为应答内容(可能为空)。
 */
public interface ResponseCallback {
	public void onResponse(int status, byte[] body);
}
