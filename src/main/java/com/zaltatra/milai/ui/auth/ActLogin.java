/*
 * Login screen with two paths. doLogin checks the typed user name and password and starts
 * LoginResultTask. Third-party sign-in returns through OnOAuthResult, which maps the platform and
 * gender to bytes and starts LoginTask. initLocalData opens a writable database through
 * MsptProvider.DatabaseHelper and initialises LocalTables and CoreTables on it, for callers in
 * this package.
 */
package com.zaltatra.milai.ui.auth;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.data.CoreTables;
import com.zaltatra.core.ui.ActSSOLogin;
import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.data.LocalTables;
import com.zaltatra.milai.model.MsptProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;

public class ActLogin extends ActSSOLogin {
	private EditText userNameEdit = null;
	private EditText passwordEdit = null;
	/**
	 * All seven tappable views set up in onCreate share this one listener.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		LayoutUtils.setupTitleBar((LinearLayout)findViewById(R.id.ll_tile));
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.login));

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.iv_weib_login).setOnClickListener(clickListener);
		findViewById(R.id.iv_qq_login).setOnClickListener(clickListener);
		findViewById(R.id.iv_weixin_login).setOnClickListener(clickListener);
		findViewById(R.id.bt_Login).setOnClickListener(clickListener);
		findViewById(R.id.tv_ForgetPassword).setOnClickListener(clickListener);
		findViewById(R.id.tv_register).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	final void doLogin() {

		// The input fields are looked up on each call, so these fields stay null until the first
		// login attempt.
		userNameEdit = (EditText) findViewById(R.id.et_UserName);
		passwordEdit = (EditText) findViewById(R.id.et_Password);
		String username = userNameEdit.getText().toString();
		// An empty user name is reported before the password is read. A task starts only when both
		// are non-empty.
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String pwd = passwordEdit.getText().toString();
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		LoginResultTask task = new LoginResultTask(this, this,
				R.string.logining, R.string.login_failed, true, true, false,
				username, pwd);
		task.execute();
	}

	final void initLocalData() {
		SQLiteDatabase db = new MsptProvider.DatabaseHelper(this)
				.getWritableDatabase();
		// Both sets of tables are initialised on the same database handle.
		LocalTables.getInstance().init(db);
		CoreTables.getInstance().init(db);
	}

	private void loginThirdParty(String tpId, byte loginType, String source,
			byte gender, String nick) {
		LoginTask task = new LoginTask(this, this, R.string.loading,
				R.string.fail_login, true, true, false, tpId, loginType, source,
				gender, nick);
		task.execute();
	}

	@Override
	public void OnOAuthResult(String error, j value,
			SHARE_MEDIA platform) {
		// A callback with an error or a null result is ignored and shows no message.
		if (error == null && value != null) {
			// login type sent to the server: 3 = QQ, 2 = Sina Weibo, 4 = WeChat
			int oauthType = 0;
			if (platform == SHARE_MEDIA.QQ) {
				oauthType = 3;
			} else if (platform == SHARE_MEDIA.SINA) {
				oauthType = 2;
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				oauthType = 4;
			}
			// For example, a SINA result whose d() is not Gender.FEMALE gives type 2 and sex 0.
			// Any platform other than the three listed leaves the type at 0.
			int sex = 0;
			if (value.d() == Gender.FEMALE) {
				sex = 1;
			}
			loginThirdParty(value.f(), (byte) oauthType, value.c(),
					(byte) sex, value.a());
		}
	}
}
