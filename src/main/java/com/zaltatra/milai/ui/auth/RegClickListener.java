/*
 * Routes taps on ActReg. Back closes the screen with its animation, and the register button runs
 * attemptRegister. Verify reads the phone from the username field and refuses fewer than 11
 * characters, a repeat of lastPhone or a running countdown; otherwise it starts the lock and sends
 * the code.
 */
package com.zaltatra.milai.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

class RegClickListener implements View.OnClickListener {
	final ActReg reg;

	RegClickListener(ActReg reg) {
		this.reg = reg;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			reg.finishWithAnimation();
		} else if (id == R.id.tv_verify) {
			String phone = reg.usernameInput.getText().toString();
			if (phone.length() < 11) {
				Toast.makeText(reg, reg.getString(R.string.tel_digit_error),
						Toast.LENGTH_LONG).show();
			} else if (phone.equals(reg.lastPhone)) {
				Toast.makeText(reg, reg.getString(R.string.prompts_same_tel),
						Toast.LENGTH_LONG).show();
			} else if (reg.countdownSeconds == 0) {
				// For example, a tap at 0 s sets 60, and the first tick at 1 s shows "59秒".
				reg.countdownSeconds = 60;
				reg.handler.postDelayed(reg.countdownRunnable, 1000);
				reg.sendVerifyCode(phone);
			} else {
				Toast.makeText(reg, reg.getString(R.string.send_wait),
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.bt_reg) {
			reg.attemptRegister();
		}
	}
}
