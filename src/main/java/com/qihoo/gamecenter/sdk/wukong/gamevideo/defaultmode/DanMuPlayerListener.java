/*
 * Listener passed to the manager in DanMuView.createView; both overrides are empty, so item events
 * cause no action here.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

class DanMuPlayerListener extends b.a.a.b.b.a.c {

	final DanMuView view;

	DanMuPlayerListener(DanMuView view) {
		this.view = view;
	}

	@Override
	public void a(b.a.a.b.b.c danMakuItem) {
	}

	@Override
	public void a(b.a.a.b.b.c danMakuItem, boolean fromWorkerThread) {
	}
}
