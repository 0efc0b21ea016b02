/*
 * Third-party login for ActLogin. request resets the local data and the login prefs, then calls
 * MemberApi.loginThirdParty with the provider id, type, source, gender and nickname, getting back
 * only a Boolean. On true, handleResult returns RESULT_OK, sets the JPush alias to the stored user
 * id, reads that user's profile, and then either saves its phone or sends the user on to
 * ActBoundTel. A false reply or an exception leaves the screen open, with nothing shown here.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;
import com.zaltatra.milai.model.User;

class LoginTask extends BaseNetTask<Boolean> {
	final ActLogin login;
	final String tpId;
	final byte loginType;
	final String source;
	final byte gender;
	final String nick;

	LoginTask(ActLogin login, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String tpId, byte loginType,
			String source, byte gender, String nick) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.login = login;
		this.tpId = tpId;
		this.loginType = loginType;
		this.source = source;
		this.gender = gender;
		this.nick = nick;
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
		// Both resets run before the network call, so they happen even when loginThirdParty fails
		// or throws.
		login.initLocalData();
		AppPrefs.clearLogin();
		return MemberApi.getInstance().loginThirdParty(login,
				tpId, loginType, source, gender, nick);
	}

	protected void handleResult(Exception raisedException, Boolean result) {
		if (raisedException == null && result) {
			login.setResult(Activity.RESULT_OK, null);
			JPushInterface.setAliasAndTags(login,
					AppPrefs.getUserIdStr(), null);
			UserProfileDao userProfileDao = UserProfileDao.getInstance();
			// The phone is read from the profile saved under the current user id, because the
			// reply here carries only true or false.
			User user = userProfileDao.getByUserId(login.getBaseContext(),
					AppPrefs.getUserIdStr());
			Log.d("actLogin_loginx", AppPrefs.getUserIdStr());
			String tel = user.getTel();
			Log.d("actLogin_finish_login_tel", tel);
			// An empty phone in the stored profile opens ActBoundTel, and the third-party id is saved as
			// the login key that BindTelTask later sends. In both cases the login screen closes.
			if (tel.length() == 0) {
				Intent intent = new Intent();
				AppPrefs.setLoginKey(tpId);
				intent.setClass(login.getBaseContext(), ActBoundTel.class);
				login.startActivity(intent);
			} else {
				AppPrefs.setTel(tel);
				Log.d("actLogin_finish_login_tel", tel);
			}
			login.finish();
		}
	}
}
