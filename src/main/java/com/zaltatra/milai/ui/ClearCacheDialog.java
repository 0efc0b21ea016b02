/*
 * Confirmation dialog for clearing cached data. Confirming calls back into the settings activity's
 * clearCache, and cancelling changes nothing.
 */
package com.zaltatra.milai.ui;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Clear cache confirm dialog
 * 
 */
class ClearCacheDialog extends MyDialogUtil {
	
	final ActSetting settingActivity;
	
	/**
	 * Constructor
	 */
	ClearCacheDialog(ActSetting setting, Context context) {
		super(context);
		this.settingActivity = setting;
	}

	@Override
	public void onConfirm() {
		settingActivity.clearCache();
	}

	@Override
	public void onCancel() {

	}

}
