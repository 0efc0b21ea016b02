package com.zaltatra.milai.model;

import android.net.Uri;

/**
 * A delivery address, one row of the address table.
 */
public class Address {
	public static final Uri contentUri = Uri
			.parse("content://com.zaltatra.milai/address");

	private String detail;

	public Address(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
