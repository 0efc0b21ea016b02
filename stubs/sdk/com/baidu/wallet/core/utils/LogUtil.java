// Stand-in for the Baidu wallet SDK's logger (not available here).
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
	public static void logd(String msg) {
		Log.d("BaiduWallet", msg);
	}
}
