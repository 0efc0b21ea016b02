package com.zaltatra.core.contract;

import android.net.Uri;

/**
 * The request cache table version_table of the app's provider.
 */
public class VersionTableContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.milai/version_table");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + VersionTableContract.class.getName();
}
