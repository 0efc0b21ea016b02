package com.zaltatra.milai.ui.recmnd;

import android.view.View;

/** A tap on the full-screen food closes it. */
class FullScreenClickListener implements View.OnClickListener {
	final ActFoodFullScreen activity;

	FullScreenClickListener(ActFoodFullScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
