/*
 * Timer job that writes one ping frame through the read thread on each tick.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final MiopReadThread readThread;

    HeartbeatTask(MiopReadThread readThread) {
        this.readThread = readThread;
    }

    @Override
    public void run() {
        readThread.sendHeartbeat();
    }
}
