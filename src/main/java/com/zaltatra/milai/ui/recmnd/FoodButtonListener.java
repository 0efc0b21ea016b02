/*
 * Routes a food page's title-bar clicks to the fragment's listener. The left button goes back; any
 * other click shares the food's name and content with its picture.
 */
package com.zaltatra.milai.ui.recmnd;

import android.view.View;

import com.zaltatra.milai.R;

/** A food page's back and share buttons. */
class FoodButtonListener implements View.OnClickListener {
	final FragFood fragment;

	FoodButtonListener(FragFood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			fragment.listener.onBack();
		} else if (fragment.info != null) {
			fragment.listener.onShare(fragment.info.getName() + "：" + fragment.info.getContent(),
					fragment.info.getPicture());
		}
	}
}
