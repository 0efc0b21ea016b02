package com.zaltatra.milai.model;

import android.net.Uri;

/**
 * A dish ticket (order) header, one row of dishtickethist. moneyAmount is priceTotal in fen.
 */
public class TicketInfo {
	public static final Uri contentUri = Uri
			.parse("content://com.zaltatra.milai/dishtickethist");

	private long shopId;
	private String shopName;
	private int moneyAmount;

	public TicketInfo(long shopId, String shopName, int moneyAmount) {
		this.shopId = shopId;
		this.shopName = shopName;
		this.moneyAmount = moneyAmount;
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getMoneyAmount() {
		return moneyAmount;
	}
}
