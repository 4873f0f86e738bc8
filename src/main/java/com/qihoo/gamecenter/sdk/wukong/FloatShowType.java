package com.qihoo.gamecenter.sdk.wukong;

/**
 * Each value selects one page controller in FloatViewManager.show.
 */
public enum FloatShowType {
	/** 显示主页 */
	Float_Show_Home,
	/** 显示游戏频道 */
	Float_Show_GameChannel,
	/** 显示用户资料 */
	Float_Show_UserProfile,
	/** 显示游戏视频 */
	Float_Show_GameVideo;
}
