/*
 * A plain holder filled by setters; both counts read 0 until they are set.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

/**
 * The user's balance: peaches and bananas (coins).
 */
public class PeachProfile {
	private int peach;
	private int coin;

	public void setPeach(int peach) {
		this.peach = peach;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getPeach() {
		return peach;
	}

	public int getCoin() {
		return coin;
	}
}
