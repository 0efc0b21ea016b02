package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background request for a bind SMS code, sent with the stored user id and the given phone.
 */
class SendBindCodeTask extends BaseNetTask<JSONObject> {
	final ActBoundTel tel;
	final String phone;

	SendBindCodeTask(ActBoundTel tel, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String phone) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.tel = tel;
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
		String userId = AppPrefs.getUserIdStr();
		return MemberApi.getInstance().sendBindCode(userId, phone);
	}

	/**
	 * A result of 1 means the code was sent and shows nothing; any other result shows the server's
	 * "msg". An exception or a null reply shows nothing here. countdownSeconds is left running in
	 * every case.
	 */
	protected void handleResult(Exception raisedException, JSONObject result) {
		try {
			if (raisedException == null && result != null) {
				if (result.getInt("result") != 1) {
					Toast.makeText(tel, result.getString("msg"),
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// A reply without "result" or "msg" falls back to the generic send-failure text.
			Toast.makeText(tel, tel.getString(R.string.sent_v_code_fail),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
