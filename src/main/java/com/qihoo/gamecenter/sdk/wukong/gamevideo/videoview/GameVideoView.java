/*
 * Stacks the video player with overlays that report its state: a black background surface, the
 * player surface above it, then the tip, reload and loading overlays in that drawing order.
 * setVideoPath stores the path, shows a loading tip and posts a StartPlaybackTask, which attaches
 * playerListener and starts the player. PlayerStateListener then switches overlays as states
 * arrive. While the player is preparing or buffering, it also arms a 30-second
 * ReloadTimeoutHandler message, which becomes the reload prompt unless a ready, error or end state
 * cancels it first.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.player.VideoPlayer;
import com.qihoo.gamecenter.sdk.wukong.player.WKVideoView;

/**
 * 游戏视频播放器
 */
public class GameVideoView extends RelativeLayout {
    /**
     * 背景
     */
    private BackgroundSurfaceView backgroundView;
    /**
     * 顶部占位
     */
    private View spacerView;
    /**
     * 播放器
     */
    WKVideoView videoView;
    /**
     * 播放提示
     */
    private GameVidePlayTipView tipView;
    /**
     * 加载...
     */
    private GameVideoPlayerLoadingView loadingView;
    /**
     * 重新加载
     */
    private GameViewPlayReloadView reloadView;
    /**
     * Delivers the delayed what=0 message that turns a stalled load into the reload prompt.
     */
    private ReloadTimeoutHandler reloadHandler;
    private final int zeroValue = 0;
    /**
     * Read only when StartPlaybackTask runs, not when it is posted, so the latest path set by then
     * is the one played.
     */
    String videoPath;
    /**
     * 播放已开始
     */
    boolean playHasBegun = false;
    /**
     * 重新播放点击事件
     */
    View.OnClickListener defaultReloadListener;
    private final int reloadTimeoutMs = 30000;
    /**
     * The listener last passed to showReloadPrompt, after a null has been replaced by the default;
     * resume replays it. Stays null until a prompt is shown.
     */
    private View.OnClickListener activeReloadListener = null;

    //播放器事件
    VideoPlayer.Listener playerListener = new PlayerStateListener(this);

    public GameVideoView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        reloadHandler = new ReloadTimeoutHandler(this, this);
        setBackgroundDrawable(new ColorDrawable(0xff000000));
        // Children are drawn in the order added, so each later overlay covers the ones before it
        // and the video.
        addView(createTopView(context));
        videoView = new WKVideoView(context);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        // A transparent surface format plus media-overlay Z order place the player's surface above
        // backgroundView's surface, so the black fill shows wherever the video draws nothing.
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        videoView.setZOrderMediaOverlay(true);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);// 居中
        videoView.setLayoutParams(layoutparams);

        backgroundView = new BackgroundSurfaceView(context);
        backgroundView.setBackgroundColor(zeroValue);// 透明
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(layoutparams2);
        addView(backgroundView);

        addView(videoView);

        tipView = new GameVidePlayTipView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams4 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(layoutparams4);
        addView(tipView);

        reloadView = new GameViewPlayReloadView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams5 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reloadView.setLayoutParams(layoutparams5);
        addView(reloadView);

        loadingView = new GameVideoPlayerLoadingView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams6 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(layoutparams6);
        addView(loadingView);
    }

    private View createTopView(Context context) {
        spacerView = new View(context);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.topMargin = DensityUtil.dipToPx(context, 33.9F);
        spacerView.setLayoutParams(layoutparams);
        spacerView.setBackgroundColor(0);
        return spacerView;
    }

    /**
     * Shows the reload overlay with the message and hides the other two. A null listener falls
     * back to defaultReloadListener, and the listener chosen is stored so that resume can replay
     * it.
     */
    final void showReloadPrompt(String s, android.view.View.OnClickListener onclicklistener) {
        tipView.hide();
        reloadView.showMessage(s);
        loadingView.hide();
        if (onclicklistener == null) {
            onclicklistener = defaultReloadListener;
        }
        activeReloadListener = onclicklistener;
        reloadView.setReloadClickListener(onclicklistener);
    }

    /**
     * Shows a text tip and hides the reload and loading overlays; every status without the spinner
     * goes through here.
     */
    final void showTip(String s) {
        tipView.showMessage(s);
        reloadView.hide();
        loadingView.hide();
    }

    /**
     * The handler binds to the calling thread's Looper, so this must run on a thread that has one.
     * The tip appears now, while the player starts on a later pass of that queue.
     */
    private void startLoading() {
        showTip("努力加载中...");
        (new android.os.Handler()).post(new StartPlaybackTask(this));
    }

    /**
     * Any pending timeout is removed before a new one is posted, so at most one is queued. For
     * example, preparing at 0 s and then buffering at 5 s moves the deadline from 30 s to 35 s.
     */
    final void scheduleReloadTimeout() {
        if (reloadHandler != null) {
            Logger.debug("GameVideoView", "post reloading message");
            cancelReloadTimeout();
            reloadHandler.sendEmptyMessageDelayed(0, 30000L);
        }
    }

    /**
     * Removes every pending what=0 message, which is the armed timeout.
     */
    final void cancelReloadTimeout() {
        if (reloadHandler != null) {
            Logger.debug("GameVideoView", "remove show reloading message");
            reloadHandler.removeMessages(0);
        }
    }

    /**
     * Clears the player's background to transparent so video frames show, then hides all three
     * overlays.
     */
    final void showPlaying() {
        videoView.setBackgroundColor(0);
        tipView.hide();
        reloadView.hide();
        loadingView.hide();
    }

    /**
     * Spinner only; the tip and reload overlays are hidden.
     */
    final void showBuffering() {
        loadingView.show();
        tipView.hide();
        reloadView.hide();
    }

    /**
     * Resetting playHasBegun makes the next preparing or buffering state show a text tip instead
     * of the spinner. If pause throws, the flag is left unchanged and the exception is only
     * logged.
     */
    private void stopVideo() {
        try {
            if (videoView != null) {
                videoView.pause();
            }
            playHasBegun = false;
        } catch (Exception e) {
            Logger.debug("GameVideoView", Log.getStackTraceString(e));
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {
        stopVideo();
    }

    /**
     * 播放
     */
    public final void setVideoPath(String videoPath) {
        // Playback starts asynchronously, after this method returns.
        this.videoPath = videoPath;
        startLoading();
    }

    /**
     * 刷新播放
     */
    public final void showReload(String s, android.view.View.OnClickListener onclicklistener) {
        showReloadPrompt(s, onclicklistener);
    }

    public final void setVideoEnabled(boolean flag) {
        try {
            videoView.setVideoEnabled(flag);
        } catch (Throwable throwable) {
            Logger.error("GameVideoView", "enable video error: ", throwable);
        }
    }

    /**
     * True only for the reload row itself, not for its icon and text children.
     */
    public final boolean isReloadButton(View view) {
        return reloadView.isContainerView(view);
    }

    /**
     * Unlike stop, this leaves playHasBegun set, so buffering after resume shows the spinner.
     */
    public final void pause() {
        Logger.info("GameVideoView", "onPause");
        try {
            videoView.pause();
        } catch (Throwable throwable) {
            Logger.error("GameVideoView", "pause error: ", throwable);
        }
    }

    public final void showMessage(String s) {
        showTip(s);
    }

    public final void setAudioEnabled(boolean flag) {
        try {
            videoView.setAudioEnabled(flag);
        } catch (Throwable throwable) {
            Logger.error("GameVideoView", "enable audio error: ", throwable);
        }
    }

    public final void resume() {
        Logger.info("GameVideoView", "onResume");
        try {
            // While the reload prompt shows, resuming replays the reload click on its row instead
            // of restarting the player.
            if (reloadView.getVisibility() == View.VISIBLE) {
                if (activeReloadListener != null) {
                    activeReloadListener.onClick(reloadView.getContainerView());
                } else if (defaultReloadListener != null) {
                    defaultReloadListener.onClick(reloadView.getContainerView());
                }
            } else {
                videoView.start();
            }
        } catch (Throwable throwable) {
            Logger.error("GameVideoView", "resume error: ", throwable);
        }
    }

    /**
     * Exposes the spacer, which fills this view below a 33.9dp top margin.
     */
    public final View getSpacerView() {
        return spacerView;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
    }

    /**
     * Also becomes the fallback for showReloadPrompt. activeReloadListener is left as it is, so
     * resume keeps replaying the last prompt's listener until a new prompt is shown.
     */
    public final void setReloadViewClickListener(android.view.View.OnClickListener onclicklistener) {
        reloadView.setReloadClickListener(onclicklistener);
        defaultReloadListener = onclicklistener;
    }
}
