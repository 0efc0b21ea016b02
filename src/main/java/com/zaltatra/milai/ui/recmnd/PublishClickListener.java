package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.ActSuccessDialog;

/**
 * Send (the send button or the title's right area) shares the text and shows the share success
 * dialog; cancel closes the composer.
 */
class PublishClickListener implements View.OnClickListener {
	final ActPublishInviteMsg activity;

	PublishClickListener(ActPublishInviteMsg activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_cancle) {
			activity.mController.a(activity.contentEdit.getText().toString().trim());
			activity.mController.a(activity, false);
			Intent intent = new Intent();
			intent.setClass(activity, ActSuccessDialog.class);
			intent.putExtra("type", 2);
			activity.startActivity(intent);
		}
		activity.finishAndAni();
	}
}
