/*
 * Holds one gift's id, name and two prices as given at construction; nothing changes them
 * afterwards.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.text.TextUtils;

/**
 * 礼物: a peach gift costs peaches; a banana gift has a banana price and costs bananas (coins).
 */
public class GiftItem {
	private String id;
	private String name;
	private int peachPrice;
	private String bananaPrice;

	public GiftItem(String id, String name, int peachPrice, String bananaPrice) {
		this.id = id;
		this.name = name;
		this.peachPrice = peachPrice;
		this.bananaPrice = bananaPrice;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPeachPrice() {
		return peachPrice;
	}

	public String getBananaPrice() {
		return bananaPrice;
	}

	public int getCoinPrice() {
		// A null or empty banana price gives 0 and "20" gives 20; a non-numeric string throws
		// NumberFormatException.
		return TextUtils.isEmpty(bananaPrice) ? 0 : Integer.parseInt(bananaPrice);
	}
}
