/*
 * Receives the SMS channels offered for one-step activation.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 短信一键激活的监听。
 */
public interface ActivationListener {
	public void onSmsChannels(String[] channels);
}
