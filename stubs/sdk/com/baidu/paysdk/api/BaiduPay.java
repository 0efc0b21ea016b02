// Stand-in for the Baidu wallet SDK (billing, not available here): doPay answers, on the main looper,
// code 2 (cancelled); only a test's own call to setPaidForTest makes it answer 0 (paid).
package com.baidu.paysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
	private static final BaiduPay instance = new BaiduPay();
	private static boolean paidForTest;

	public static BaiduPay getInstance() {
		return instance;
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public void doPay(Context context, String orderInfo, final PayCallBack callBack, Map<String, String> extras) {
		final boolean paid = paidForTest;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onPayResult(paid ? 0 : 2, "");
			}
		});
	}
}
