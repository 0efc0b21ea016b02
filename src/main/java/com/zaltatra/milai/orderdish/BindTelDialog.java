package com.zaltatra.milai.orderdish;

import android.content.Context;
import android.content.Intent;

import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.auth.ActBoundTel;

/**
 * Asks for a bound phone before a submit; confirm opens ActBoundTel with request 18, whose result
 * makes ActDishTicket reload the phone.
 */
class BindTelDialog extends MyDialogUtil {
	final ActDishTicket ticket;

	BindTelDialog(ActDishTicket ticket, Context context) {
		super(context);
		this.ticket = ticket;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(ticket, ActBoundTel.class);
		ticket.startActivityForResult(intent, 18);
		ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
