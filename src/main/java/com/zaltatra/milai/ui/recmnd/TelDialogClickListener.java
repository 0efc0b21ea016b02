/*
 * Reads the number shown in the dialog's text view, dismisses the dialog and opens the dialer with
 * that number. ACTION_DIAL only fills in the dialer; it does not place the call.
 */
package com.zaltatra.milai.ui.recmnd;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.milai.R;

/** The phone dialog's row opens the dialer with the number it shows. */
class TelDialogClickListener implements View.OnClickListener {
	final FragAddrPage fragment;
	final Dialog dialog;

	TelDialogClickListener(FragAddrPage fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String tel = ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString();
		dialog.dismiss();
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}
}
