/*
 * Turns the home pager one page per tick, wrapping from the last page back to the first, and
 * reschedules itself on the activity's handler.
 */
package com.zaltatra.milai.ui;

class AutoScrollRunnable implements Runnable {
	
	final MainActivity mainActivity;
	
	AutoScrollRunnable(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void run() {

		// Reposted before the count check, so the loop keeps running even with zero or one page.
		mainActivity.handler.postDelayed(mainActivity.autoScrollRunnable, MainActivity.DELAY);
		int count = mainActivity.mAdapter.getCount();
		if (count > 1) {
			int current = mainActivity.viewPager.getCurrentItem();
			if (current < count - 1) {
				mainActivity.pageIndicator.setCurrentItem(current + 1);
			} else {
				mainActivity.pageIndicator.setCurrentItem(0);
			}
		}
	}

}
