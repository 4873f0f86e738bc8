/*
 * Data source DanMuView uses when createDataSource gets null input. b() returns a new i from
 * createStyle on every call.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import b.a.a.b.b.a.i;
import b.a.a.b.b.l;

class DanMuDataSource extends b.a.a.b.c.a_2 {

	final DanMuView view;

	DanMuDataSource(DanMuView view) {
		this.view = view;
	}

	protected i createStyle() {
		i style = new i();
		return style;
	}
	
	@Override
	protected l b() {
		return createStyle();
	}
}
