/*
 * Routes the back, verify and bind buttons of ActBoundTel. Both phone checks test only the length,
 * so any text of 11 or more characters passes and a 10-character entry is refused. The verify
 * branch also refuses the number that is already bound, and any tap while countdownSeconds is
 * above 0.
 */
package com.zaltatra.milai.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

class BoundTelClickListener implements View.OnClickListener {
	final ActBoundTel tel;

	BoundTelClickListener(ActBoundTel tel) {
		this.tel = tel;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			tel.finish();
		} else if (id == R.id.btn_verify) {
			String phone = tel.telEdit.getText().toString();
			if (phone.length() < 11) {
				Toast.makeText(tel, tel.getString(R.string.tel_digit_error),
						Toast.LENGTH_LONG).show();
			} else if (phone.equals(tel.boundTel)) {
				Toast.makeText(tel, tel.getString(R.string.prompts_same_tel),
						Toast.LENGTH_LONG).show();
			} else if (tel.countdownSeconds == 0) {
				// The lock starts before the request, so a second tap during sending gets the wait
				// toast. The first tick comes after 1000 ms.
				tel.countdownSeconds = 60;
				tel.handler.postDelayed(tel.countdownTask, 1000);
				tel.sendVerifyCode(phone);
			} else {
				Toast.makeText(tel, tel.getString(R.string.send_wait),
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.btn_bind_now) {
			String phone = tel.telEdit.getText().toString();
			if (phone.length() < 11) {
				Toast.makeText(tel, tel.getString(R.string.tel_digit_error),
						Toast.LENGTH_LONG).show();
			} else {
				String code = tel.codeEdit.getText().toString();
				if (code == null || code.length() == 0) {
					Toast.makeText(tel, tel.getString(R.string.vcode_missing),
							Toast.LENGTH_LONG).show();
				} else {
					tel.bindTel(phone, code);
				}
			}
		}
	}
}
