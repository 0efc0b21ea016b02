package com.zaltatra.milai.orderdish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Refund confirmation. Shop state 3 (delivered) turns the confirm button into a call to customer
 * service; the other states refund the ticket.
 */
class RefundDialog extends MyDialogUtil {
	final ActDishTicket ticket;
	final int shopState;
	final long ticketId;

	RefundDialog(ActDishTicket ticket, Context context, int shopState, long ticketId) {
		super(context);
		this.ticket = ticket;
		this.shopState = shopState;
		this.ticketId = ticketId;
	}

	@Override
	public void onConfirm() {
		if (shopState == 3) {
			ticket.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
		} else {
			ticket.deleteTicket(ticketId);
		}
	}
}
