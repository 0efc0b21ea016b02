/*
 * Names the content URI of the dinnerhist table and its list MIME type, built from this class's
 * name.
 */
package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the dinnerhist table. */
public class DinnerHistContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.milai/dinnerhist");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + DinnerHistContract.class.getName();
}
