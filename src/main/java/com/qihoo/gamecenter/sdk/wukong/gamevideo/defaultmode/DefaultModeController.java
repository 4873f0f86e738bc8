/*
 * FullScreenTopBottomView calls onToggle with the gift popup's new state whenever the popup opens
 * or closes.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

/**
 * What a bar inside the video view asks of it: close its popup, or open or close it.
 */
public interface DefaultModeController {
	public void onClose();

	public void onToggle(boolean opened);
}
