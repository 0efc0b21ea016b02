/*
 * Touch listener for the bottom buttons that plays the activity's scale-up animation when a finger
 * goes down.
 */
package com.zaltatra.milai.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义的触摸动画,用于底部大图标
 */
class TouchAnimationListener implements View.OnTouchListener {
	
	final MainActivity mainActivity;
	
	/**
	 * Constructor
	 */
	TouchAnimationListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setAnimation(mainActivity.scaleUpAnimation);
			view.startAnimation(mainActivity.scaleUpAnimation);
		}

		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
