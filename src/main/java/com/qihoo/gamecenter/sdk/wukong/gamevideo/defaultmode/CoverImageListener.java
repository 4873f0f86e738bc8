/*
 * Universal Image Loader callbacks for the cover download. A completed bitmap is passed to
 * DefaultModeCtrlView.setBackgroundBitmap, which processes it off the main thread. Start, failure
 * and cancel do nothing, so the default image that loadCover set stays in place.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverImageListener implements ImageLoadingListener {

	final DefaultModeCtrlView view;

	CoverImageListener(DefaultModeCtrlView view) {
		this.view = view;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null loaded image is ignored by setBackgroundBitmap.
		this.view.setBackgroundBitmap(loadedImage);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
