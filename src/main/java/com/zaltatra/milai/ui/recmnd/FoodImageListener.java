/*
 * Opens the full-screen food activity for the food the fragment holds, passing the food's content
 * and picture as intent extras. A tap before the fragment's info is set does nothing.
 */
package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.view.View;

/** Tapping a food's picture shows the food full screen. */
class FoodImageListener implements View.OnClickListener {
	final FragFood fragment;

	FoodImageListener(FragFood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.info != null) {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), ActFoodFullScreen.class);
			intent.putExtra("food_content", fragment.info.getContent());
			intent.putExtra("food_img_url", fragment.info.getPicture());
			fragment.startActivity(intent);
		}
	}
}
