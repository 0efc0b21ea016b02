/*
 * Click listener that closes the success dialog activity by finishing it on any click.
 */
package com.zaltatra.milai.ui;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	
	final ActSuccessDialog successDialog;
	
	DialogCloseListener(ActSuccessDialog dialog) {
		this.successDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		successDialog.finish();
	}
}
