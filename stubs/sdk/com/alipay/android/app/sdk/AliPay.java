// Stand-in for the Alipay SDK (billing, not available here): pay() answers at once that the user
// cancelled (resultStatus 6001); only a test's own call to setPaidForTest makes it answer paid (9000).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paidForTest;

	public AliPay(Activity activity, Handler handler) {
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo) {
		if (paidForTest)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
