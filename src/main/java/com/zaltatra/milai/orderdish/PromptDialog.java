package com.zaltatra.milai.orderdish;

import android.app.Activity;
import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * One-button notice after a ticket has been paid; closing it closes the ticket screen with
 * RESULT_OK.
 */
class PromptDialog extends MyDialogUtil {
	final ActDishTicket ticket;

	PromptDialog(ActDishTicket ticket, Context context) {
		super(context);
		this.ticket = ticket;
	}

	@Override
	public void onConfirm() {
		ticket.setResult(Activity.RESULT_OK);
		ticket.finishAndAni();
	}

	@Override
	public void onCancel() {
		onConfirm();
	}
}
