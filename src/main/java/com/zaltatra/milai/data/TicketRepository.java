/*
 * Reads single dish tickets from dishtickethist by row id, each getter asking only for the columns
 * it needs and closing its cursor before returning.
 */
package com.zaltatra.milai.data;

import android.content.Context;
import android.database.Cursor;

import com.zaltatra.milai.model.TicketInfo;

/**
 * Local reads of the dish tickets (dishtickethist).
 */
public class TicketRepository {
	private static TicketRepository instance = new TicketRepository();

	private TicketRepository() {
	}

	public static TicketRepository getInstance() {
		return instance;
	}

	private Cursor query(Context context, long ticketId, String[] columns) {
		return context.getContentResolver().query(TicketInfo.contentUri, columns, "_id = ?",
				new String[] {String.valueOf(ticketId)}, null);
	}

	/** null when the ticket is not stored */
	public TicketInfo getTicket(Context context, long ticketId) {
		// Columns are read by position, so their order here must match the TicketInfo constructor:
		// shop id, shop name, then priceTotal as an int.
		Cursor c = query(context, ticketId, new String[] {"shopId", "shopName", "priceTotal"});
		try {
			if (c == null || !c.moveToFirst())
				return null;
			return new TicketInfo(c.getLong(0), c.getString(1), c.getInt(2));
		} finally {
			if (c != null)
				c.close();
		}
	}

	/** The ticket's note; "" when there is none. */
	public String getNote(Context context, long ticketId) {
		Cursor c = query(context, ticketId, new String[] {"comment"});
		try {
			// A missing row and a NULL comment both give "", so callers never get null.
			if (c == null || !c.moveToFirst() || c.isNull(0))
				return "";
			return c.getString(0);
		} finally {
			if (c != null)
				c.close();
		}
	}
}
