package com.zaltatra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class LayoutUtils {

	/**
	 * From KitKat on, lays the activity under a translucent status bar and pads the title bar by the
	 * status bar's height, so the title bar's colour fills the status bar.
	 */
	public static void setupTitleBar(View titleBar) {
		Context ctx = titleBar.getContext();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !(ctx instanceof Activity)) {
			return;
		}
		((Activity) ctx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
		titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
				titleBar.getPaddingRight(), titleBar.getPaddingBottom());
	}
}
