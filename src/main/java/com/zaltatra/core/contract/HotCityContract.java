package com.zaltatra.core.contract;

import android.net.Uri;

/**
 * The hot cities, table hot_city of the app's provider.
 */
public class HotCityContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.milai/hot_city");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + HotCityContract.class.getName();
}
