/*
 * Callback that DanMuView.createView sets on its layer. Only b() does work, calling h() on that
 * same layer; the other three methods are empty.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import b.a.a.a.w;
import b.a.a.b.b.e;

class DanMuCtrlCallback implements w {

	final DanMuView view;

	DanMuCtrlCallback(DanMuView view) {
		this.view = view;
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
		view.danMuLayer.h();
	}
	
	@Override
	public void a(e reason) {
	}

	@Override
	public void a(b.a.a.b.b.c item) {
	}
}
