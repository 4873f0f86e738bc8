/*
 * Receives 0 on success or -1 on failure from ChatClient.connectRoomAsync, on the handler's
 * thread.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

public interface ConnectCallback {
    public void onConnectResult(int code);
}
