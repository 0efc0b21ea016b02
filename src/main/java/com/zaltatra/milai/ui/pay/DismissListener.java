package com.zaltatra.milai.ui.pay;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to, for dialogs built around an ActUnionPay screen.
 */
class DismissListener implements DialogInterface.OnClickListener {

	final ActUnionPay activity;
	
	DismissListener(ActUnionPay act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
