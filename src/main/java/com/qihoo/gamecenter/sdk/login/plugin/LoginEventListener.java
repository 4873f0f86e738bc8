package com.qihoo.gamecenter.sdk.login.plugin;

/** Keys of the login UI's messages (ResourceUtils.getString). */
public enum LoginEventListener {
    network_not_connected("网络未连接，请检查网络设置");

    final String text;

    LoginEventListener(String text) {
        this.text = text;
    }
}
