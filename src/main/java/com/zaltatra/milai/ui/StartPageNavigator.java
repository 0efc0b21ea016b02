/*
 * Runnable that picks the first screen after the start page, launches it with a slide transition
 * and finishes the start page so Back does not return to it.
 */
package com.zaltatra.milai.ui;

import android.content.Intent;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.core.ui.ActGuide;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;

/**
 * Start page navigator
 *
 */
class StartPageNavigator implements Runnable {
	
	final ActStartPage startPage;
	
	/**
	 * Constructor
	 */
	StartPageNavigator(ActStartPage startPage) {
		this.startPage = startPage;
	}
	
	@Override
	public void run() {

		Intent intent = new Intent();

		// When isGuidePending() is true the guide opens first.
		if (AppPrefs.isGuidePending()) {
			intent.setClass(startPage.getBaseContext(),
					ActGuide.class);
		} else {
			// A city id of 0 means no city is chosen yet, so city selection opens with first_use
			// set; any other id goes straight to MainActivity.
			if (AppPrefs.getCityId() == 0) {
				intent.putExtra("first_use", true);
				intent.setClass(startPage,
						ActCitySel.class);
			} else {
				intent.setClass(startPage,
						MainActivity.class);
			}
		}

		startPage.startActivity(intent);
		startPage.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		startPage.finish();
	}
}
