/*
 * Closes the ActCatePassport it was built with through its finishAndAni method on any click.
 */
package com.zaltatra.milai.ui.mycenter;

import android.view.View;

class PassportBackListener implements View.OnClickListener {

	final ActCatePassport passport;
	
	PassportBackListener(ActCatePassport passport) {
		this.passport = passport;
	}

	@Override
	public void onClick(View v) {
		this.passport.finishAndAni();
	}
}
