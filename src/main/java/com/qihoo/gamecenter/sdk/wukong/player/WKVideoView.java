/*
 * Holds a VideoPlayer and hands it this view's surface only while the surface exists and video is
 * on. display computes that holder or null, and it is reapplied whenever either condition changes.
 * The chosen volume is kept in audioEnabled so it can be reapplied to each newly opened player.
 */
package com.qihoo.gamecenter.sdk.wukong.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a stream plays on. Turning the video off takes the picture off the surface while the
 * sound goes on; turning the audio off mutes it.
 */
public class WKVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private final VideoPlayer player = new VideoPlayer();
	private boolean surfaceReady;
	private boolean videoEnabled = true;
	private boolean audioEnabled = true;

	public WKVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setPlayerListener(VideoPlayer.Listener listener) {
		player.setListener(listener);
	}

	public void setVideoPath(String path) {
		player.open(path, display());
		// open creates a fresh MediaPlayer, so the mute setting has to be applied again after it.
		player.setVolume(audioEnabled ? 1f : 0f);
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
		player.setDisplay(display());
	}

	public void setAudioEnabled(boolean enabled) {
		audioEnabled = enabled;
		player.setVolume(enabled ? 1f : 0f);
	}

	private SurfaceHolder display() {
		return videoEnabled && surfaceReady ? getHolder() : null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the media player when the view leaves the window; a later setVideoPath opens a new
		// one.
		player.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		player.setDisplay(display());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		player.setDisplay(null);
	}
}
