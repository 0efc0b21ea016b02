/*
 * Two-option picker dialog for ActMyCenter: the first option calls pickFromCamera, and the second
 * calls pickFromFile, on the center.
 */
package com.zaltatra.milai.ui.mycenter;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class MyCenterAvatarPicker extends MyDialogUtil {
	final ActMyCenter center;
	MyCenterAvatarPicker(ActMyCenter center, Context context) {
		super(context);
		this.center = center;
	}

	@Override
	public void onFirstOption() {
		center.pickFromCamera();	
	}

	@Override
	public void onSecondOption() {
		center.pickFromFile();

	}

}
