package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.graphics.Bitmap;
import android.view.View;

class CoverImageListener implements com.a.a.b.f.a_2 {

	final DefaultModeCtrlView view;

	CoverImageListener(DefaultModeCtrlView view) {
		this.view = view;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		this.view.setBackgroundBitmap(loadedImage);
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,
			com.a.a.b.a.b_2 failReason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
