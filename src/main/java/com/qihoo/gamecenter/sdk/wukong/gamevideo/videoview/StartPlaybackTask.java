/*
 * Posted by GameVideoView to start playback. It attaches the state listener first, so the listener
 * is in place before the path is set and playback begins.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class StartPlaybackTask implements Runnable {
    final GameVideoView owner;

    StartPlaybackTask(GameVideoView gamevideoview) {
        super();
        owner = gamevideoview;
    }

    @Override
    public void run() {
        owner.videoView.setPlayerListener(owner.playerListener);
        Logger.info("GameVideoView", "start video path: ", owner.videoPath);
        owner.videoView.setVideoPath(owner.videoPath);
        owner.videoView.start();
    }
}
