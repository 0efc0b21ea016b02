/*
 * Background task that deletes the plain files directly inside the image cache directory and the
 * data cache directory, then shows a success toast on the settings screen. runInBackground does
 * the deletion off the UI thread, and onResult passes the outcome to onClearResult; subdirectories
 * and their contents stay in place.
 */
package com.zaltatra.milai.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.milai.R;

import java.io.File;

/**
 * Clear cache task
 * 
 */
class ClearCacheTask extends BaseNetTask<Void> {
	
	final ActSetting settingActivity;

	/**
	 * Constructor
	 */
	ClearCacheTask(ActSetting setting, Activity activity, int progressMsgId,
			int failureMsgId, boolean showProgress, boolean showError, boolean cancelable) {
		super(activity, progressMsgId, failureMsgId, showProgress, showError,
				cancelable);
		this.settingActivity = setting;
	}

	@Override
	protected void onResult(Exception ex, Void result) {
		this.onClearResult(ex, result);
	}

	@Override
	protected Void runInBackground() throws Exception {
		return clearCacheFiles();
	}

	/**
	 * Clear cache
	 */
	protected Void clearCacheFiles() throws Exception {

		// Any exception here is printed and swallowed, so the method returns null without
		// throwing.
		try {
			File home = new File(ImageUtils.getImageCachePath());
			if (home.exists() && home.isDirectory()) {
				File[] children = home.listFiles();
				for (File item : children) {
					// Subdirectories are kept, and the result of delete() is ignored.
					if (item.isFile()) {
						item.delete();
					}
				}
			}

			home = new File(ImageUtils.getDataCachePath());
			if (home.exists() && home.isDirectory()) {
				File[] children = home.listFiles();
				for (File item : children) {
					if (item.isFile()) {
						item.delete();
					}
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Clear cache result
	 */
	protected void onClearResult(Exception ex, Void result) {
		// Neither ex nor result is consulted, so every outcome shows the same success toast.
		Toast.makeText(settingActivity,
				R.string.clear_cache_successfully, Toast.LENGTH_SHORT)
				.show();
	}
}
