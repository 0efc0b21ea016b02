package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the dishtickethist table. */
public class DishTicketHistContract {
	public static final Uri CONTENT_URI = TicketInfo.contentUri;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TicketInfo.class.getName();
}
