/*
 * Pairs the view with the gift so the main thread can deduct that gift's price after a successful
 * send.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

/**
 * 
 * SendGiftTask.java
 * @desc 桃子或香蕉的赠送任务信息封装类
 */
class SendGiftTask {
	public SendGiftView view;//赠送礼物的视图对象
	public GiftItem giftItem;//当前赠送礼物信息对象

	public SendGiftTask(SendGiftView view, GiftItem giftItem) {
		this.view = view;
		this.giftItem = giftItem;
	}
}
