/*
 * Sends the registration fields to MemberApi.register and acts on the JSON reply. A "result" of 1
 * shows a success toast, saves the username as the phone in AppPrefs and closes ActReg with its
 * animation. Any other code shows the server's "msg", and an exception or a null reply shows
 * nothing here.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class RegTask extends BaseNetTask<JSONObject> {
	final ActReg reg;
	final String username;
	final String code;
	final String password;
	final String nickName;

	/**
	 * The arguments after the three flags come in the order username, code, password, nickName,
	 * which matches the call in attemptRegister.
	 */
	RegTask(ActReg reg, Activity activity, int progressMsg, int errorMsg,
			boolean showProgress, boolean showError, boolean cancelable,
			String username, String code, String password, String nickName) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.reg = reg;
		this.username = username;
		this.code = code;
		this.password = password;
		this.nickName = nickName;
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
		return MemberApi.getInstance().register(username, code, password,
				nickName);
	}

	protected void handleResult(Exception raisedException, JSONObject result) {
		if (raisedException == null && result != null) {
			try {
				if (result.getInt("result") != 1) {
					Toast.makeText(reg, result.getString("msg"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(reg, "注册成功", Toast.LENGTH_LONG).show();
					// The username is the phone number typed on the registration screen, the same
					// text that RegClickListener sends the code to.
					AppPrefs.setTel(username);

					reg.finishWithAnimation();
				}
			} catch (JSONException e) {
				// A reply without "result" or "msg" shows the registration-failure text.
				Toast.makeText(reg, reg.getString(R.string.reg_failed),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}
