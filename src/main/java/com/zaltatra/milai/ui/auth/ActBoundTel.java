/*
 * Screen for binding a phone number to the logged-in account, or for changing it when the stored
 * profile already has one. The back, verify and bind buttons share one click listener built with
 * this activity. sendVerifyCode and bindTel each start a network task given this activity. The
 * fields are package-visible, so that listener and countdownTask, which also take this activity,
 * can read the inputs and the countdown state.
 */
package com.zaltatra.milai.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.umeng.analytics.MobclickAgent;

public class ActBoundTel extends ActAuthBase {

	long countdownSeconds = 0;
	Button verifyButton = null;
	EditText telEdit = null;
	EditText codeEdit = null;
	String boundTel = null;

	private String appKey = "";
	private View.OnClickListener clickListener = new BoundTelClickListener(this);

	Handler handler = new Handler();
	Runnable countdownTask = new BoundTelCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bound_tel);
		LayoutUtils.setupTitleBar((LinearLayout)findViewById(R.id.ll_tile));
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.bind));
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		
		verifyButton = (Button) this.findViewById(R.id.btn_verify);
		verifyButton.setOnClickListener(clickListener);
		telEdit = (EditText) this.findViewById(R.id.et_tel);
		codeEdit = (EditText) this.findViewById(R.id.et_code);
		
		getIntent();
		appKey = AppPrefs.getLoginKey();

		findViewById(R.id.btn_bind_now).setOnClickListener(clickListener);

		// This check is needed because ActAuthBase only calls finish() when no user is stored, so
		// this onCreate still runs with an empty mUid.
		if (!StringUtils.isEmpty(mUid)) {
			boundTel = UserProfileDao.getInstance()
					.getByUserId(getBaseContext(), AppPrefs.getUserIdStr())
					.getTel();
			// When a tel is on file, the current number is shown and the title changes from bind
			// to change_tel.
			if (!StringUtils.isEmpty(boundTel)) {
				findViewById(R.id.ll_bound_tel).setVisibility(View.VISIBLE);
				TextView tv2 = (TextView) this
						.findViewById(R.id.tv_bound_tel);
				tv2.setText(boundTel);
				tv.setText(getString(R.string.change_tel));
			}
		}

	}

	final void sendVerifyCode(String phone) {
		SendBindCodeTask task = new SendBindCodeTask(this, this,
				R.string.sending_v_code, R.string.sent_v_code_fail, true, true,
				false, phone);
		task.execute();
	}

	final void bindTel(String phone, String vcode) {
		BindTelTask task = new BindTelTask(this, this, R.string.binding_tel,
				R.string.bound_tel_fail, true, true, false, phone, vcode);
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and its matching pause to Umeng analytics, which uses the
		// pair to time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
