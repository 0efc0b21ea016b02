package com.zaltatra.milai.scrambleseat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The row of the phone dialog: closes the dialog and opens the dialer with the shop's number.
 */
class TelDialogListener implements View.OnClickListener {

	final ActScrambleSeatSucc seatSucc;
	final Dialog dialog;

	TelDialogListener(ActScrambleSeatSucc seatSucc, Dialog dialog) {
		this.seatSucc = seatSucc;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		seatSucc.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seatSucc.tel)));
	}
}
