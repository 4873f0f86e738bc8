/*
 * Offers a preparation step that does nothing, so calling it changes no state.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 域名解析管理: 使用系统解析, 不需要准备。
 */
public class DdnsManager {
	public static void noop() {
	}
}
