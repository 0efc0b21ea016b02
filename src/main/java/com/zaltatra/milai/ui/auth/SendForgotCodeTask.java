/*
 * Asks MemberApi.sendVerifyCode to send a code to the phone for a password reset. On an exception,
 * a null reply or a "result" other than 1, it sets countdownSeconds of ActForgotPwd to 0. The next
 * ForgotPwdCountdown tick then restores the verify label, and a new tap passes the lock check at
 * once. A non-1 code also shows the server's "msg", while a reply without those keys shows
 * sent_v_code_fail and leaves the countdown running.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class SendForgotCodeTask extends BaseNetTask<JSONObject> {
	final ActForgotPwd pwd;
	final String phone;

	SendForgotCodeTask(ActForgotPwd pwd, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String phone) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.pwd = pwd;
		this.phone = phone;
	}

	@Override
	protected void onResult(Exception raisedException, JSONObject result) {
		handleResult(raisedException, result);
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		return request();
	}

	protected JSONObject request() throws Exception {
		return MemberApi.getInstance().sendVerifyCode(phone);
	}

	protected void handleResult(Exception raisedException, JSONObject result) {
		if (raisedException == null && result != null) {
			try {
				if (result.getInt("result") != 1) {
					Toast.makeText(pwd, result.getString("msg"),
							Toast.LENGTH_LONG).show();

					pwd.countdownSeconds = 0;
				}
			} catch (JSONException e) {
				Toast.makeText(pwd, pwd.getString(R.string.sent_v_code_fail),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			pwd.countdownSeconds = 0;
		}
	}
}
