package com.zaltatra.milai.model;

import android.net.Uri;

/**
 * The cart is the dishes (menu) table: a dish with qty > 0 is in the cart.
 */
public class CartItem {
	public static final Uri contentUri = Uri
			.parse("content://com.zaltatra.milai/dishes");
}
