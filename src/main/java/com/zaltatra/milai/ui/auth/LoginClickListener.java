/*
 * Dispatches taps on the login screen by view id. The three social icons call ssologin with SINA,
 * QQ or WEIXIN, and the login button calls doLogin. The two text links open ActForgotPwd or ActReg
 * while the login screen stays underneath.
 */
package com.zaltatra.milai.ui.auth;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginClickListener implements View.OnClickListener {
	final ActLogin login;

	LoginClickListener(ActLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			login.finish();
			// The slide-out animation is set right after finish so that it applies to this exit.
			login.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.iv_weib_login) {
			login.ssologin(SHARE_MEDIA.SINA);
		} else if (id == R.id.iv_qq_login) {
			login.ssologin(SHARE_MEDIA.QQ);
		} else if (id == R.id.iv_weixin_login) {
			login.ssologin(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.bt_Login) {
			login.doLogin();
		} else if (id == R.id.tv_ForgetPassword) {
			Intent i = new Intent(login, ActForgotPwd.class);
			login.startActivity(i);
		} else if (id == R.id.tv_register) {
			Intent i = new Intent(login, ActReg.class);
			login.startActivity(i);
		}
	}
}
