/*
 * Submits the phone, the verification code and the new password to MemberApi.resetPassword. A
 * "result" of 1 shows a success toast asking the user to log in, then closes ActForgotPwd. Any
 * other code shows the server's "msg", a reply without those keys shows reset_pwd_failed, and an
 * exception or a null reply shows nothing here.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdTask extends BaseNetTask<JSONObject> {
	final ActForgotPwd pwd;
	final String phone;
	final String password;
	final String code;

	/**
	 * The parameter order is phone, code, password, which differs from the order the fields are
	 * declared in, so callers must pass the code before the password.
	 */
	ResetPwdTask(ActForgotPwd pwd, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String phone, String code, String password) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.pwd = pwd;
		this.phone = phone;
		this.code = code;
		this.password = password;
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
		return MemberApi.getInstance().resetPassword(phone, code, password);
	}

	protected void handleResult(Exception raisedException, JSONObject result) {
		if (raisedException == null && result != null) {
			try {
				if (result.getInt("result") != 1) {
					Toast.makeText(pwd, result.getString("msg"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(pwd, "密码重置成功，请登录", Toast.LENGTH_LONG)
							.show();
					pwd.finishWithAnim();
				}
			} catch (JSONException e) {
				Toast.makeText(pwd, pwd.getString(R.string.reset_pwd_failed),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}
