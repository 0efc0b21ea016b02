/*
 * Two-option picker dialog used by addPicture: the first option calls pickFromCamera and the
 * second calls pickFromFile on the ActMyInfoDetail it was built with.
 */
package com.zaltatra.milai.ui.mycenter;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class MyInfoAvatarPicker extends MyDialogUtil {
	final ActMyInfoDetail detail;
	MyInfoAvatarPicker(ActMyInfoDetail activity, Context context) {
		super(context);
		this.detail = activity;
	}

	@Override
	public void onFirstOption() {
		this.detail.pickFromCamera();	
	}

	@Override
	public void onSecondOption() {
		this.detail.pickFromFile();
	}
}
