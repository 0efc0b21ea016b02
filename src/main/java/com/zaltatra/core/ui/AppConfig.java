/*
 * Gives the QQ and WeChat ids and keys used by ActSSOShare, each read from a string resource.
 */
package com.zaltatra.core.ui;

import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppContext;

/**
 * The app's keys on the share and sign-in platforms, from the resources.
 */
public final class AppConfig {

	/**
	 * Each getter looks the resource up again through AppContext on every call; nothing is cached.
	 */
	public static String getQqAppId() {
		return AppContext.getContext().getString(R.string.core_qq_app_id);
	}

	public static String getQqAppKey() {
		return AppContext.getContext().getString(R.string.core_qq_app_key);
	}

	public static String getWxAppId() {
		return AppContext.getContext().getString(R.string.core_wx_app_id);
	}

	public static String getWxAppSecret() {
		return AppContext.getContext().getString(R.string.core_wx_app_secret);
	}
}
