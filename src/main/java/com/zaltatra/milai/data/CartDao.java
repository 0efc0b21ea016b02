/*
 * Sums one shop's cart in the database: both totals run one aggregate query over the dishes rows
 * whose qty is positive.
 */
package com.zaltatra.milai.data;

import android.content.Context;
import android.database.Cursor;

import com.zaltatra.milai.model.CartItem;

/**
 * Totals of the cart: the shop's dishes with qty > 0. Prices are in fen.
 */
public class CartDao {
	private static CartDao instance = new CartDao();

	private CartDao() {
	}

	public static CartDao getInstance() {
		return instance;
	}

	/**
	 * expr goes inside sum(...): rows of qty 2 at price 150 and qty 1 at price 300 give 600 fen
	 * for qty*price and 3 for qty, and no cursor or no row gives 0.
	 */
	private int sum(Context context, String expr, long shopId) {
		Cursor c = context.getContentResolver().query(CartItem.contentUri, new String[] {"sum(" + expr + ")"},
				"qty>0 AND shopId=?", new String[] {String.valueOf(shopId)}, null);
		try {
			return c != null && c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			if (c != null)
				c.close();
		}
	}

	public int getTotalPrice(Context context, long shopId) {
		return sum(context, "qty*price", shopId);
	}

	public int getTotalQuantity(Context context, long shopId) {
		return sum(context, "qty", shopId);
	}
}
