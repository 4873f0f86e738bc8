/*
 * Mutable result of one request, starting at status 2 with a null body until the setters fill it.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 一次请求的结果: 状态码与应答内容。
 */
class ResponseHolder {
	private int status = 2;
	private byte[] body = null;

	ResponseHolder(HttpTransporter transporter) {
	}

	int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	byte[] getBody() {
		return body;
	}

	void setBody(byte[] body) {
		this.body = body;
	}
}
