/*
 * Password reset screen. The user enters a user name, asks for a verification code, then types the
 * new password twice. sendVerifyCode and submitReset each start a network task given this
 * activity. Taps on the verify text, the reset button and back all go to one listener.
 * countdownSeconds, handler and countdownTask are package-visible, so that listener and the
 * countdown runnable, both built with this activity, can share them.
 */
package com.zaltatra.milai.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.umeng.analytics.MobclickAgent;

/**
 * forgot password, reset it with a verification code
 * 
 */
public class ActForgotPwd extends Activity {

	long countdownSeconds = 0;
	TextView verifyView = null;
	EditText usernameEdit = null;
	private EditText verifyCodeEdit = null;
	private EditText passwordEdit = null;
	private EditText passwordCheckEdit = null;

	String lastPhone = null;

	private View.OnClickListener clickListener = new ForgotPwdClickListener(this);
	Handler handler = new Handler();
	Runnable countdownTask = new ForgotPwdCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initialize
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.forgot_password));

		usernameEdit = (EditText) this.findViewById(R.id.et_username);
		verifyCodeEdit = (EditText) this.findViewById(R.id.et_v_code);
		passwordEdit = (EditText) this.findViewById(R.id.et_passwd);
		passwordCheckEdit = (EditText) this
				.findViewById(R.id.et_passwd_check);

		verifyView = (TextView) this.findViewById(R.id.tv_verify);
		verifyView.setOnClickListener(clickListener);
		findViewById(R.id.bt_reset).setOnClickListener(clickListener);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);

	}

	/**
	 * Checks the fields in a fixed order and stops at the first problem with a toast: user name,
	 * code, password, confirmation, then equality. Each empty-field message puts the field's label
	 * before "不能为空" (cannot be empty), reusing the local variable to hold the label.
	 */
	final void submitReset() {
		String username = usernameEdit.getText().toString();
		if (StringUtils.isEmpty(username)) {
			username = getString(R.string.user_name);
			Toast.makeText(this, username + "不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String vcode = verifyCodeEdit.getText().toString();
		if (StringUtils.isEmpty(vcode)) {
			vcode = getString(R.string.verify_code);
			Toast.makeText(this, vcode + "不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		String pwd = passwordEdit.getText().toString();
		if (StringUtils.isEmpty(pwd)) {
			pwd = getString(R.string.password);
			Toast.makeText(this, pwd + "不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String pwdCheck = passwordCheckEdit.getText().toString();
		if (StringUtils.isEmpty(pwdCheck)) {
			Toast.makeText(getBaseContext(),
					getString(R.string.second_password_input_null),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The comparison is exact, so "abc" and "abc " count as different and the reset is
		// refused.
		if (!pwdCheck.equals(pwd)) {
			Toast.makeText(getBaseContext(),
					getString(R.string.second_password_input_different),
					Toast.LENGTH_LONG).show();
			return;
		}

		// Reached only when all five checks pass. The task receives the user name, the code and
		// the new password, but not the confirmation.
		ResetPwdTask task = new ResetPwdTask(this, this,
				R.string.reseting_pwd, R.string.reset_pwd_failed, true, true,
				false, username, vcode, pwd);
		task.execute();
	}

	final void sendVerifyCode(String phone) {
		SendForgotCodeTask task = new SendForgotCodeTask(this, this,
				R.string.sending_v_code, R.string.sent_v_code_fail, true, true,
				false, phone);
		task.execute();
	}

	@Override
	protected void onResume() {
		// Umeng analytics pairs this onResume with onPause to time the session.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and finishWithAnim then applies the
		// left_in/right_out slide back.
		super.onBackPressed();
		finishWithAnim();
	}

	protected void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
