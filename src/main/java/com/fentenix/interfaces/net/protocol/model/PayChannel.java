/*
 * Known payment channels. Each one pairs the channel's name with the class name of its plugin
 * entry, so the plugin can be found from the channel.
 */
package com.fentenix.interfaces.net.protocol.model;

// 支付通道：名称与插件入口类
public enum PayChannel {
	WEIXINPAY("weixinpay", "com.fentenix.plugin.weixin.WeixinPayPlugin");

	private final String channelName;
	private final String channelEntry;

	PayChannel(String channelName, String channelEntry) {
		this.channelName = channelName;
		this.channelEntry = channelEntry;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelEntry() {
		return channelEntry;
	}
}
