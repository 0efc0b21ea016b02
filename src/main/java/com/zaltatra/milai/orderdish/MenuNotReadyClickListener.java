/*
 * Handles the not-ready screen: one button replaces it with the nearby shop list, and any other
 * click closes it.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.neighbor.ActNeighborList;

/**
 * Back closes the screen; show-other opens the nearby shop list (dine-in) instead.
 */
class MenuNotReadyClickListener implements View.OnClickListener {
	final ActMenuNotReady activity;

	MenuNotReadyClickListener(ActMenuNotReady activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_show_other) {
			Intent intent = new Intent();
			intent.setClass(activity, ActNeighborList.class);
			// Always asks for dine-in shops, whatever type the menu was opened for.
			intent.putExtra("takeaway", 1);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			activity.finish();
		} else {
			activity.finishAndAni();
		}
	}
}
