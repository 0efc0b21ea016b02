/*
 * Ticks the resend lock of ActReg each second. Above 0 it reposts, decrements and shows the
 * seconds; at 0 it restores the verify label and stops.
 */
package com.zaltatra.milai.ui.auth;

import com.zaltatra.milai.R;

class RegCountdown implements Runnable {
	final ActReg reg;

	RegCountdown(ActReg reg) {
		this.reg = reg;
	}

	@Override
	public void run() {
		if (reg.countdownSeconds > 0) {
			reg.handler.postDelayed(this, 1000);
			--reg.countdownSeconds;
			reg.verifyButton.setText(reg.countdownSeconds + "秒");
		} else {
			reg.verifyButton.setText(reg.getString(R.string.verify));
		}
	}
}
