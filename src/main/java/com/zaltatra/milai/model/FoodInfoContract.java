package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the food_info table. */
public class FoodInfoContract {
	public static final Uri CONTENT_URI = FoodInfo.contentUri;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + FoodInfo.class.getName();
}
