/*
 * Runs on the worker thread that setBackgroundBitmap starts. It transforms the downloaded bitmap
 * with ImageUtils.createAvatarBitmap, then posts a CoverApplier to the main-looper handler.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.util.ImageUtils;

class CoverLoader implements Runnable {

	final DefaultModeCtrlView view;

	final Bitmap bitmap;

	final Handler handler;

	CoverLoader(DefaultModeCtrlView view, Bitmap bitmap, Handler handler) {
		this.view = view;
		this.bitmap = bitmap;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap tmp = ImageUtils.createAvatarBitmap(bitmap);
		// A null result posts nothing, so the current image stays.
		if (tmp != null) {
			handler.post(new CoverApplier(this, tmp));
		}
	}
}
