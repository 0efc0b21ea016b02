package com.zaltatra.milai.ui.recmnd;

import android.support.v4.view.ViewPager;

/** Keeps FragMain's currentPage on the page shown, for scrollToNext. */
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final FragMain fragment;

	MainPageChangeListener(FragMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentPage = position;
	}
}
