/*
 * Ticks the resend lock of ActForgotPwd once a second. Above 0 it reposts itself, decrements and
 * shows the seconds; at 0 it puts back the verify label and ends.
 */
package com.zaltatra.milai.ui.auth;

import com.zaltatra.milai.R;

class ForgotPwdCountdown implements Runnable {
	final ActForgotPwd pwd;

	ForgotPwdCountdown(ActForgotPwd pwd) {
		this.pwd = pwd;
	}

	@Override
	public void run() {
		if (pwd.countdownSeconds > 0) {
			pwd.handler.postDelayed(this, 1000);
			--pwd.countdownSeconds;
			pwd.verifyView.setText(pwd.countdownSeconds + "秒");
		} else {
			pwd.verifyView.setText(pwd.getString(R.string.verify));
		}
	}
}
