package com.zaltatra.core.utils;

import android.os.Environment;

public class SdCardUtils {

	/**
	 * True when external storage is mounted; read-only storage counts only when writable is not
	 * required.
	 */
	public static boolean isSdCardAvailable(boolean requireWritable) {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| (!requireWritable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}
}
