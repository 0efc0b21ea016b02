package com.zaltatra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

	/**
	 * ANDROID_ID, or when the device has none an id made once and kept in the preferences.
	 */
	public static String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		id = prefs.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("deviceId", id).commit();
		}
		return id;
	}
}
