/*
 * Each second this lowers countdownSeconds and shows "N秒". Starting from 60 it shows 59 down to 0,
 * then the next tick restores the verify label and stops rescheduling.
 */
package com.zaltatra.milai.ui.auth;

import com.zaltatra.milai.R;

class BoundTelCountdown implements Runnable {
	final ActBoundTel tel;

	BoundTelCountdown(ActBoundTel tel) {
		this.tel = tel;
	}

	@Override
	public void run() {
		if (tel.countdownSeconds > 0) {
			tel.handler.postDelayed(this, 1000);
			--tel.countdownSeconds;
			tel.verifyButton.setText(tel.countdownSeconds + "秒");
		} else {
			tel.verifyButton.setText(tel.getString(R.string.verify));
		}
	}
}
