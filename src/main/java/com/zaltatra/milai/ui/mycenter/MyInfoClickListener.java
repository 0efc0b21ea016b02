/*
 * Handles taps on ActMyInfoDetail's profile rows. Text rows open the edit popup with a field type
 * (1, 3, 6, 7 or 8) and the row's current text, while the avatar, QR, phone, birthday, gender and
 * back rows call the matching activity method or screen.
 */
package com.zaltatra.milai.ui.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.ui.auth.ActBoundTel;

class MyInfoClickListener implements View.OnClickListener{

	final ActMyInfoDetail detail;
	MyInfoClickListener(ActMyInfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_myavatar:
				// 只有登录类型为1的账号可以更改头像
				if (UserProfileDao.getInstance().getByUserId(
						detail, AppPrefs.getUserIdStr()).getLoginType() == 1) {
					this.detail.addPicture();
				} else {
					Toast.makeText(detail.getBaseContext(),
							"第三方登陆不可更改头像", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.rl_nick:
				this.detail.showEditPopup(
						1,
						detail.tvNick.getText().toString());
				break;
	        case R.id.rl_id_qr:
	        	this.detail.showQrCode(this.detail.userId);
	        	break;
			case R.id.rl_tel:
				Intent boundTelIntent = new Intent();
				boundTelIntent.setClass(detail.getBaseContext(), ActBoundTel.class);
				// Request code 18 makes onActivityResult re-read the phone number from AppPrefs
				// once binding succeeds.
				detail.startActivityForResult(boundTelIntent, 18);
	        	break;
			case R.id.rl_realname:
				this.detail.showEditPopup(
						3,
						detail.tvName.getText().toString());
	        	break;
			case R.id.rl_email:
	        	this.detail.showEditPopup(6, detail.tvEmail.getText().toString());
	        	break;
			case R.id.rl_address:
	        	this.detail.showEditPopup(7, detail.tvAddress.getText().toString());
	        	break;
			case R.id.rl_signature:
	        	this.detail.showEditPopup(8, detail.tvSignature.getText().toString());
	        	break;
			case R.id.rl_birthday:
	        	// Passes the stored birthday string rather than the view's text, so a null value
	        	// skips parsing and the picker opens at today.
	        	this.detail.showDatePicker(this.detail.birthdayText);
	        	break;
			case R.id.rl_gender:
	        	this.detail.showGenderDialog();
	        	break;
			case R.id.btn_left:
				this.detail.finish();
				break;
		}
	}

}
