package com.zaltatra.core.utils;

import android.content.res.Resources;

/**
 * Holds the screen width in pixels that the start page measured.
 */
public class ScreenUtils {

	private static ScreenUtils instance;

	private int width;

	public static synchronized ScreenUtils getInstance() {
		if (instance == null) {
			instance = new ScreenUtils();
		}
		return instance;
	}

	public void setScreenSize(int widthPx, int heightPx) {
		width = widthPx;
	}

	/**
	 * The stored width, or the display's when none was stored (e.g. after the process restarted).
	 */
	public int getScreenWidth() {
		if (width > 0) {
			return width;
		}
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
