package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the dishes table. */
public class DishesContract {
	public static final Uri CONTENT_URI = CartItem.contentUri;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + CartItem.class.getName();
}
