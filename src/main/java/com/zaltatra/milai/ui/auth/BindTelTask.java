/*
 * Links a phone number and its verification code to the logged-in account through
 * MemberApi.bindTel, using the login key and login type from AppPrefs. On a true reply it sets the
 * JPush alias to the user id, hands RESULT_OK back and closes ActBoundTel. An exception or a false
 * reply shows the bound_tel_fail toast instead.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;

class BindTelTask extends BaseNetTask<Boolean> {
	final ActBoundTel tel;
	final String phone;
	final String code;

	BindTelTask(ActBoundTel tel, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String phone, String code) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.tel = tel;
		this.phone = phone;
		this.code = code;
	}

	@Override
	protected void onResult(Exception raisedException, Boolean result) {
		handleResult(raisedException, result);
	}

	@Override
	protected Boolean runInBackground() throws Exception {
		return request();
	}

	protected Boolean request() throws Exception {
		AppPrefs.getUserIdStr();
		return MemberApi.getInstance().bindTel(tel, AppPrefs.getLoginKey(), phone, code, AppPrefs.getLoginType());
	}

	protected void handleResult(Exception raisedException, Boolean result) {
		if (raisedException == null && result) {
			JPushInterface.setAliasAndTags(tel, AppPrefs.getUserIdStr(), null);
			// The result is set before finish so that the activity which opened ActBoundTel
			// receives success.
			tel.setResult(Activity.RESULT_OK, null);
			tel.finish();
		} else {
			Toast.makeText(tel, tel.getString(R.string.bound_tel_fail),
					Toast.LENGTH_LONG).show();
		}
	}
}
