package com.zaltatra.milai.ui.recmnd;

import android.support.v4.view.ViewPager;

/** Tells the screen whether the first food is showing. */
class FoodPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final Frag3rdPage fragment;

	FoodPageChangeListener(Frag3rdPage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.listener.setFirstPage(position == 0);
	}
}
