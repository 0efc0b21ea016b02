/*
 * Routes taps on ActForgotPwd. Back closes the screen with its animation, and verify checks the
 * phone and starts the resend lock before sendVerifyCode runs. Reset hands straight over to
 * submitReset, with no checks done here.
 */
package com.zaltatra.milai.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

class ForgotPwdClickListener implements View.OnClickListener {
	final ActForgotPwd pwd;

	ForgotPwdClickListener(ActForgotPwd pwd) {
		this.pwd = pwd;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			pwd.finishWithAnim();
		} else if (id == R.id.tv_verify) {
			String phone = pwd.usernameEdit.getText().toString();
			// Uses the same 11-character minimum and 60-second resend lock as registration. A
			// number equal to pwd.lastPhone is not sent.
			if (phone.length() < 11) {
				Toast.makeText(pwd, pwd.getString(R.string.tel_digit_error),
						Toast.LENGTH_LONG).show();
			} else if (phone.equals(pwd.lastPhone)) {
				Toast.makeText(pwd, pwd.getString(R.string.prompts_same_tel),
						Toast.LENGTH_LONG).show();
			} else if (pwd.countdownSeconds == 0) {
				// Setting 60 before sending means a tap during the request gets the wait toast.
				// SendForgotCodeTask sets it back to 0 when the send fails.
				pwd.countdownSeconds = 60;
				pwd.handler.postDelayed(pwd.countdownTask, 1000);
				pwd.sendVerifyCode(phone);
			} else {
				Toast.makeText(pwd, pwd.getString(R.string.send_wait),
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.bt_reset) {
			pwd.submitReset();
		}
	}
}
