/*
 * Shows a processed cover bitmap in defaultImage on the main thread, after CoverLoader posts it
 * there.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class CoverApplier implements Runnable {

	final Bitmap bitmap;

	final CoverLoader loader;

	CoverApplier(CoverLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Recycle first: recycleCoverBitmap recycles whatever coverBitmap holds, so running it
		// after the assignment would recycle the new bitmap.
		loader.view.recycleCoverBitmap();
		loader.view.coverBitmap = bitmap;
		loader.view.defaultImage.setImageDrawable(new BitmapDrawable(loader.view.coverBitmap));
	}
}
