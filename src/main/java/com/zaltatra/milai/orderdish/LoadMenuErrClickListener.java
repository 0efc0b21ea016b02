package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zaltatra.milai.R;

/**
 * Back closes the screen, check-network opens the system's network settings, retry loads the
 * menu again with the same extras.
 */
class LoadMenuErrClickListener implements View.OnClickListener {
	final ActLoadMenuErr activity;

	LoadMenuErrClickListener(ActLoadMenuErr activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finishAndAni();
			break;
		case R.id.btn_check_net:
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.btn_retry:
			Intent intent = new Intent(activity.getIntent());
			intent.setClass(activity, ActOrderdish.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
