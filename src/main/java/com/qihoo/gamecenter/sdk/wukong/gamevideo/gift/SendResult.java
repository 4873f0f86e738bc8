/*
 * Holds the answer's code, read back through getCode.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

/**
 * A gift send's answer: errno 0 is success.
 */
public class SendResult {
	private int code;

	public SendResult(int code, String message) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
