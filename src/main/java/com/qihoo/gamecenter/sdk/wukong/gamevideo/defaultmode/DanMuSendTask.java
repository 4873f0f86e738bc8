/*
 * Shows view.count as white danmaku and reposts itself until count reaches 20; a run starting at 0
 * shows 0 through 20, 21 items, then resets count to 0.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.graphics.Color;

class DanMuSendTask implements Runnable {

	final DanMuView view;

	DanMuSendTask(DanMuView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.showDanMu("" + view.count, Color.WHITE);
		if (view.count < 20) {
			// A speedLevel above 3 (for example the default 5) gives 300 ms between items; lower
			// levels give 500 ms.
			long delay = view.speedLevel > 3 ? 300 : 500;
			view.handler.postDelayed(view.sendTask, delay);
			view.count++;
		} else {
			view.count = 0;
		}
	}
}
