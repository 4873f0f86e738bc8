/*
 * Wraps one MediaPlayer at a time and turns its callbacks into numbered states for the listener.
 * open tears down any earlier player, wires the callbacks and starts an asynchronous prepare.
 * Before prepared is set, start only records playWhenReady, so that onPrepared starts playback
 * itself.
 */
package com.qihoo.gamecenter.sdk.wukong.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Plays one stream with Android's media player and reports its state: 1 idle or failed, 2
 * preparing, 3 buffering, 4 ready, 5 ended.
 */
public class VideoPlayer {
	public interface Listener {
		void onStateChanged(boolean playWhenReady, int state);

		void onError(Exception e);

		void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio);
	}

	private MediaPlayer player;
	private Listener listener;
	/**
	 * Set by onPrepared and cleared by fail and release; it keeps start and pause from calling
	 * into an unprepared or released player.
	 */
	private boolean prepared;
	boolean playWhenReady;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private void report(int state) {
		if (listener != null) {
			listener.onStateChanged(playWhenReady, state);
		}
	}

	/**
	 * onError goes first, then state 1, so the listener sees the cause before the idle state.
	 */
	private void fail(Exception e) {
		prepared = false;
		if (listener != null) {
			listener.onError(e);
		}
		report(1);
	}

	public void open(String path, SurfaceHolder display) {
		// Releasing first means a second open never leaves the earlier player running.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (playWhenReady) {
					mp.start();
				}
				report(4);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					report(3);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					report(4);
				}
				return false;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				report(5);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				fail(new Exception("media player error " + what + "/" + extra));
				// Returning true marks the error as handled, so MediaPlayer does not also call
				// onCompletion, and state 5 never follows state 1.
				return true;
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (listener != null) {
					listener.onVideoSizeChanged(width, height, 0, 1f);
				}
			}
		});
		try {
			player.setDataSource(path);
			setDisplay(display);
			player.prepareAsync();
			// State 2 is reported only when setDataSource and prepareAsync did not throw; a bad
			// path goes to fail and state 1 instead.
			report(2);
		} catch (Exception e) {
			fail(e);
		}
	}

	public void setDisplay(SurfaceHolder display) {
		if (player != null) {
			player.setDisplay(display);
		}
	}

	public void start() {
		playWhenReady = true;
		if (prepared) {
			player.start();
			report(4);
		}
	}

	public void pause() {
		playWhenReady = false;
		if (prepared) {
			player.pause();
		}
	}

	public void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	public void release() {
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
