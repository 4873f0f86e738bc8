/*
 * A process-wide holder of the current payment's channel result. It starts with an empty message,
 * code 0 and defaultMode -1.
 */
package com.fentenix.interfaces.data;

/**
 * 本次支付的通道结果：结果信息、结果码与默认支付方式。
 */
public class ChannelRegistry {
	private static ChannelRegistry instance;

	private String resultMessage = "";
	private int code = 0;
	private int defaultMode = -1;

	public static synchronized ChannelRegistry getInstance() {
		if (instance == null) {
			instance = new ChannelRegistry();
		}
		return instance;
	}

	/**
	 * This drops the instance, so the next getInstance creates a new one with those start values
	 * again.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public int getCode() {
		return code;
	}

	public int getDefaultMode() {
		return defaultMode;
	}
}
