package com.zaltatra.core.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltatra.milai.app.AppContext;

public class AppVersion {

	/**
	 * The installed app's versionName, or "" when the package manager does not know it.
	 */
	public static String getVersionName() {
		Context ctx = AppContext.getContext();
		try {
			String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
