package com.zaltatra.core.utils;

import android.content.Context;

import com.zaltatra.milai.app.AppPrefs;

public class PushAliasUtils {

	/**
	 * The push alias: the logged-in user id, else the device id.
	 */
	public static String getAlias(Context ctx) {
		String uid = AppPrefs.getUserIdStr();
		if (!StringUtils.isEmpty(uid)) {
			return uid;
		}
		return DeviceUtils.getDeviceId(ctx);
	}
}
