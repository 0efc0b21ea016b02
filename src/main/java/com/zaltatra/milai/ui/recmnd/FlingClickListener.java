package com.zaltatra.milai.ui.recmnd;

import android.view.View;

/** The fling-up arrow scrolls to the next page. */
class FlingClickListener implements View.OnClickListener {
	final FragMain fragment;

	FlingClickListener(FragMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.scrollToNext();
	}
}
