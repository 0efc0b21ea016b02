package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the address table. */
public class AddressContract {
	public static final Uri CONTENT_URI = Address.contentUri;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Address.class.getName();
}
