/*
 * A package-private holder set once through its constructor; code in the gift package reads its
 * fields directly.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

/**
 * One gift to send: the gift, to whom, in which room, and the view whose balance it lowers.
 */
class SendRequest {
	SendGiftView view;
	GiftItem giftItem;
	String userId;
	String roomId;

	SendRequest(SendGiftView view, GiftItem giftItem, String userId, String roomId) {
		this.view = view;
		this.giftItem = giftItem;
		this.userId = userId;
		this.roomId = roomId;
	}
}
