/*
 * Logs in with a username and password. request asks MemberApi.login and throws a ServerException
 * carrying the code unless "result" is 1. handleResult then stores the session: the profile from
 * "memberInfo" goes into UserProfileDao, the login prefs are cleared and saved again with the
 * hashed password, uid and origin byte, and the phone and grab_left are kept too. It then returns
 * RESULT_OK, sets the JPush alias and closes ActLogin. A missing "memberInfo" or "uid" raises a
 * JSONException, which shows login_failed.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.exception.ServerException;
import com.zaltatra.core.utils.HashUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;
import com.zaltatra.milai.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultTask extends BaseNetTask<JSONObject> {
	final ActLogin login;
	final String username;
	final String password;

	LoginResultTask(ActLogin login, Activity activity, int progressMsg,
			int errorMsg, boolean showProgress, boolean showError,
			boolean cancelable, String username, String password) {
		super(activity, progressMsg, errorMsg, showProgress, showError,
				cancelable);
		this.login = login;
		this.username = username;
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
		int result = MemberApi.getInstance().login(username, password)
				.getInt("result");
		if (result == 1) {
			return MemberApi.getInstance().login(username, password);
		} else {
			throw new ServerException(result);
		}
	}

	protected void handleResult(Exception raisedException, JSONObject result) {
		try {
			if (raisedException == null && result != null) {
				if (result.getInt("result") != 1) {
					Toast.makeText(login, result.getString("msg"),
							Toast.LENGTH_LONG).show();
				} else {
					JSONObject memberInfo = result.getJSONObject("memberInfo");
					User user = User.fromJson(memberInfo);
					UserProfileDao.getInstance().saveProfile(login, user);
					// Clearing comes before every save below, so nothing that clearLogin resets
					// can undo the values stored after it.
					AppPrefs.clearLogin();
					login.initLocalData();
					// "from" defaults to 1 when it is absent. The cast keeps only the low 8 bits,
					// so 300 would become 44.
					byte from = 1;
					try {
						from = (byte) memberInfo.getInt("from");
					} catch (JSONException e) {
					}

					// The password is stored as its "SHA-256" hash from HashUtils, not as it was
					// typed.
					AppPrefs.saveLogin("", HashUtils.hash("SHA-256", password),
							memberInfo.getString("uid"), from);

					AppPrefs.setTel(user.getTel());
					try {
						// A missing or non-integer "grab_left" stores 0 instead.
						AppPrefs.saveGrabTimeAndLeft(memberInfo
								.getInt("grab_left"));
					} catch (Exception e) {
						AppPrefs.saveGrabTimeAndLeft(0);
					}
					login.setResult(Activity.RESULT_OK, null);
					JPushInterface.setAliasAndTags(login,
							AppPrefs.getUserIdStr(), null);
					login.finish();
				}
			}
		} catch (JSONException e) {
			Toast.makeText(login, login.getString(R.string.login_failed),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
