/*
 * Lets a window ask its owner to re-run its hongbao check.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

public interface HongbaoCheckListener {

	void onCheck();

}
