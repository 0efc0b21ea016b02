package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the ticketdetail table. */
public class TicketDetailContract {
	public static final Uri CONTENT_URI = TicketDetail.contentUri;
	public static final String CONTENT_TYPE = TicketDetail.dirType;
}
