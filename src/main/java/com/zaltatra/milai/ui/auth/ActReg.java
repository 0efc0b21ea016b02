/*
 * Registration screen: the user types a phone number as the username, asks for a verification
 * code, then submits the code, the password twice and a nickname. RegClickListener routes taps to
 * sendVerifyCode and attemptRegister, which start SendRegCodeTask and RegTask, while RegCountdown
 * runs the resend lock. countdownSeconds, lastPhone, handler and verifyButton are package-private
 * because those helper classes read and write them directly.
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

public class ActReg extends Activity {
	EditText usernameInput;
	private EditText verifyCodeInput, passwordInput, password2Input,
			nickNameInput;
	TextView verifyButton;
	/**
	 * Seconds left in the resend lock, where 0 means a code may be requested. RegClickListener
	 * sets it to 60, RegCountdown lowers it by one each second, and SendRegCodeTask drops it to 0
	 * when a send fails.
	 */
	long countdownSeconds = 0;
	String lastPhone = null;
	
	/**
	 * The Activity is constructed on the main thread, so this Handler posts countdown ticks to the
	 * UI thread, where they may touch verifyButton.
	 */
	Handler handler = new Handler();
	Runnable countdownRunnable = new RegCountdown(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.register));
		usernameInput = (EditText) findViewById(R.id.et_username);
		verifyCodeInput = (EditText) findViewById(R.id.et_v_code);
		passwordInput = (EditText) findViewById(R.id.et_passwd);
		password2Input = (EditText) findViewById(R.id.et_passwd2);
		nickNameInput = (EditText) findViewById(R.id.et_nick_name);
		verifyButton = (TextView) findViewById(R.id.tv_verify);
		
		// clickListener is declared further down, but field initializers run before onCreate, so
		// it is already set here.
		verifyButton.setOnClickListener(clickListener);
		
		findViewById(R.id.bt_reg).setOnClickListener(clickListener);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new RegClickListener(this);
	
	/**
	 * Checks the fields in this order and stops at the first problem with a toast: username, code,
	 * password, repeated password, equality, nickname. For example, the passwords "abc" and "abd"
	 * stop at the equality check, so an empty nickname is not reported yet.
	 */
	final void attemptRegister() {
		// validations
		String username = usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, getString(R.string.user_name) + "不能为空",
					Toast.LENGTH_LONG).show();
			
			return;
		}
		String verifyCode = verifyCodeInput.getText().toString();
		if (StringUtils.isEmpty(verifyCode)) {
			Toast.makeText(this, getString(R.string.verify_code) + "不能为空",
					Toast.LENGTH_LONG).show();
			
			return;
		}
		String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, getString(R.string.password) + "不能为空",
					Toast.LENGTH_LONG).show();
			
			return;
		}
		String password2 = password2Input.getText().toString();
		if (StringUtils.isEmpty(password2)) {
			Toast.makeText(this,
					getString(R.string.second_password_input_null) + "不能为空",
					Toast.LENGTH_LONG).show();
			
			return;
		}
		
		if (!password.equals(password2)) {
			Toast.makeText(this,
					getString(R.string.second_password_input_different),
					Toast.LENGTH_LONG).show();
			
			return;
		}
		
		String nickName = nickNameInput.getText().toString();
		if (StringUtils.isEmpty(nickName)) {
			Toast.makeText(this, getString(R.string.nick_name) + "不能为空",
					Toast.LENGTH_LONG).show();
			
			return;
		}
		// Only the first password goes to RegTask, because the second one served only to confirm
		// it.
		new RegTask(this, this, R.string.registing, R.string.reg_failed, true,
				true, false, username, verifyCode, password, nickName).execute();
	}
	
	final void sendVerifyCode(final String phone) {
		new SendRegCodeTask(this, this, R.string.sending_v_code,
				R.string.sent_v_code_fail, true, true, false, phone).execute();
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}
	
	protected void finishWithAnimation() {
		finish();
		// overridePendingTransition must follow finish for it to set this screen's exit animation.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
