// Stand-in for the map SDK's view (no map renderer here): a plain view that holds the map and shows
// an open info window; the map counts as loaded once the view is laid out.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private View infoWindow;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	void showInfoWindow(View window) {
		if (infoWindow != null)
			removeView(infoWindow);
		infoWindow = window;
		if (window != null)
			addView(window, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!map.loaded) {
			post(new Runnable() {
				@Override
				public void run() {
					map.onLaidOut();
				}
			});
		}
	}
}
