/*
 * Entry point for the socket chat: connect starts a new ConnectTask thread on every call. stop
 * clears the running flag that task polls and stops the single read thread created in the
 * constructor.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

public class MiopClient {
    private final String tag = "WKTVMiopClientEx";

    boolean running = true;
    MiopReadThread readThread;
    ChatListener listener = null;

    public MiopClient(ChatListener listener) {
        this.listener = listener;
        readThread = new MiopReadThread(listener);
    }

    public void stop() {
        Logger.log(tag, "stop");
        running = false;
        if (readThread != null) {
            readThread.stop();
        }
    }

    public void connect(final Context context, final String roomId, final String qid) {
        new Thread(new ConnectTask(this, roomId, qid, context)).start();
    }
}
