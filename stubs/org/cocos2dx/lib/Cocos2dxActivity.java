// Stand-in for the Cocos2d-x engine's activity (outside code that can't be had here): it builds the
// game view from onCreateView and keeps a GL-thread queue that the host drains once per frame.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private static final ConcurrentLinkedQueue<Runnable> sGLQueue = new ConcurrentLinkedQueue<Runnable>();
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Cocos2d-x passes this straight to the game view's GL thread, whereas here it waits until
	 * runGLQueue is called.
	 */
	public void runOnGLThread(Runnable runnable) {
		sGLQueue.add(runnable);
	}

	/** One frame of the GL thread: runs every queued event; returns how many ran. */
	public static int runGLQueue() {
		int count = 0;
		Runnable r;
		while ((r = sGLQueue.poll()) != null) {
			r.run();
			count++;
		}
		return count;
	}
}
