package com.zaltatra.core.contract;

import android.net.Uri;

/**
 * The top recommendations of each city, table top_recmnd of the app's provider.
 */
public class TopRecmndContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.milai/top_recmnd");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TopRecmndContract.class.getName();
}
