/*
 * A Handler that turns a delayed timeout message into the reload prompt on the GameVideoView it
 * was built for. It runs on the looper of the thread that created it and does the same work for
 * any message it receives.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.lang.ref.WeakReference;

class ReloadTimeoutHandler extends Handler
{
    final GameVideoView owner;
    private WeakReference viewRef;

    public ReloadTimeoutHandler(GameVideoView gamevideoview, GameVideoView view)
    {
        owner = gamevideoview;
        viewRef = new WeakReference(view);
    }

    @Override
    public void handleMessage(Message message)
    {
        GameVideoView gamevideoview = (GameVideoView)viewRef.get();
        if (gamevideoview != null)
        {
            gamevideoview.cancelReloadTimeout();
            Logger.debug("GameVideoView", "handle reloading message");
            gamevideoview.showReloadPrompt("\u52A0\u8F7D\u5931\u8D25\n\u70B9\u51FB\u5237\u65B0", gamevideoview.defaultReloadListener);
        }
    }
}
