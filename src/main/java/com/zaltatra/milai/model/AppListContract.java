/*
 * Names the content URI and list MIME type of the provider's appList table.
 */
package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the appList table. */
public class AppListContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.milai/appList");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + AppListContract.class.getName();
}
