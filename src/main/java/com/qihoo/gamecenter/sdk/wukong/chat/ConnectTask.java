/*
 * Sets up one chat connection on a background thread: it fetches connection info for the room and
 * user, opens a non-blocking socket to the returned host and port, and waits for the connect to
 * finish. It then registers the socket for reads and hands it, with the auth values, to the
 * client's read thread. The listener gets code 0 on connect and 1 on any failure. The task quits
 * silently if the client's running flag drops first.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

class ConnectTask implements Runnable {
    final MiopClient client;
    final String roomId;
    final String qid;
    final Context context;

    ConnectTask(MiopClient client, String roomId, String qid, Context context) {
        this.client = client;
        this.roomId = roomId;
        this.qid = qid;
        this.context = context;

    }

    @Override
    public void run() {

        try {
            Logger.log("WKTVMiopClientEx", "start roomId=" + roomId + ", qid=" + qid);
            ConnectInfo connectInfo = ConnectInfoRequest.requestConnectInfo(context, roomId, qid);

            // A null result or an empty host counts as failure and is reported as code 1.
            if (connectInfo != null && !TextUtils.isEmpty(connectInfo.host)) {
                SocketChannel socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(false);
                socketChannel.connect(new InetSocketAddress(connectInfo.host, connectInfo.port));
                // Polls finishConnect in a tight loop, and only MiopClient.stop can end it early
                // by clearing running; in that case nothing is reported to the listener.
                while (!socketChannel.finishConnect()) {
                    if(!client.running){
                        Logger.log("WKTVMiopClientEx", "socketChannel.finishConnect mStart = false");
                        return;
                    }
                }
                Logger.log("WKTVMiopClientEx", "connect ok");
                if (client.listener != null) {
                    client.listener.onNotify(0, null);
                }

                String sign = ChatManager.buildSign(connectInfo.rid, roomId, connectInfo.timestamp);
                Selector selector = Selector.open();

                // Registration requires a non-blocking channel, which was set right after open.
                socketChannel.register(selector, SelectionKey.OP_READ);
                // Arguments go by position, so rid fills the userId slot and appId fills the host
                // slot used in the auth frame.
                client.readThread.start2(socketChannel, selector, connectInfo.rid, connectInfo.appId, connectInfo.timestamp, sign, connectInfo.authType);
            } else {
                Logger.log("WKTVMiopClientEx", "requestConnectUrl fail");

                if (client.listener != null) {
                    client.listener.onNotify(1, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("WKTVMiopClientEx", "socketChannel connect fail");

            if (client.listener != null) {
                client.listener.onNotify(1, null);
            }
        }
    }
}
