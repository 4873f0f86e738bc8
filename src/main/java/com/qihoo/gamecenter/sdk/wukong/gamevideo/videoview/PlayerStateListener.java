/*
 * Maps the player's numeric states onto GameVideoView overlays and the reload timeout. State 1
 * shows the reload prompt; 2 and 3 show progress and re-arm the 30-second timeout; 4 marks
 * playback as begun and clears the overlays; 5 shows the end tip. The flag argument is only
 * logged, and size changes and errors are ignored here.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.player.VideoPlayer;

class PlayerStateListener implements VideoPlayer.Listener {
    final GameVideoView owner;

    PlayerStateListener(GameVideoView gamevideoview) {
        owner = gamevideoview;
    }

    @Override
    public void onVideoSizeChanged(int i, int j, int k, float f) {
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onStateChanged(boolean flag, int i) {
        Logger.info("GameVideoView", "Player onStateChanged: ", Boolean.valueOf(flag), " ", Integer.valueOf(i), " ", Boolean.valueOf(owner.playHasBegun));
        // Unknown states change nothing and leave any armed timeout running.
        switch (i) {
            case 1:
                owner.cancelReloadTimeout();
                // Passing the default listener makes showReloadPrompt store it as the active one
                // for resume.
                owner.showReloadPrompt("\u52A0\u8F7D\u5931\u8D25\n\u70B9\u51FB\u5237\u65B0", owner.defaultReloadListener);
                break;
            case 2:
                Logger.debug("GameVideoView", " STATE_PREPARING:");
                // Once playback has begun, a re-prepare shows the spinner; before that it shows a
                // text tip.
                if (owner.playHasBegun) {
                    owner.showBuffering();
                } else {
                    owner.showTip("准备中...");
                }
                owner.scheduleReloadTimeout();
                break;

            case 3:
                Logger.debug("GameVideoView", "STATE_BUFFERING" + " mPlayHasBegun:" + owner.playHasBegun);
                if (owner.playHasBegun) {
                    owner.showBuffering();
                } else {
                    owner.showTip("缓冲中...");
                }
                owner.scheduleReloadTimeout();
                break;

            case 4:
                Logger.debug("GameVideoView", " STATE_READY:");
                owner.cancelReloadTimeout();
                // Set before showPlaying so any later buffering uses the spinner; only stop resets
                // it.
                owner.playHasBegun = true;
                owner.showPlaying();
                break;

            case 5:
                Logger.debug("GameVideoView", " STATE_ENDED:");
                owner.cancelReloadTimeout();
                owner.showTip("播放结束");
                break;

            default:
                break;
        }
    }
}
