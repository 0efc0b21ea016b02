package com.zaltatra.milai.ui.pay;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to; PayResultHandler uses it as the button listener of its
 * alert dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final PayResultHandler handler;
	
	DismissClickListener(PayResultHandler handler){
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
