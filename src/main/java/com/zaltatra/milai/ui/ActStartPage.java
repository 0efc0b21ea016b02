/*
 * Splash activity: the Handler and the StartPageNavigator it posts are both fields, so onDestroy
 * can cancel the same Runnable that onCreate scheduled.
 */
package com.zaltatra.milai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.jpush.android.api.InstrumentedActivity;

import com.zaltatra.core.utils.ScreenUtils;
import com.zaltatra.milai.R;

/**
 * Start page. It records the screen size, then runs StartPageNavigator after one second.
 */
public class ActStartPage extends InstrumentedActivity   {

	/**
	 * Created with the activity on the main thread, so the delayed task also runs on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	private Runnable delayedTask = new StartPageNavigator(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start_page);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int iWidth = dm.widthPixels;
		int iHeight = dm.heightPixels;
		ScreenUtils.getInstance().setScreenSize(iWidth, iHeight);
		handler.postDelayed(delayedTask, 1000);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending Runnable keeps the navigator from running after the page is gone,
		// for example when the user leaves within the first 1000 ms.
		handler.removeCallbacks(delayedTask);
	}
	
	protected void onResume() {		
		super.onResume();
		com.umeng.analytics.f.b(this);
	}
    
    protected void onPause() {
		super.onPause();
		com.umeng.analytics.f.a(this);
	}
}
