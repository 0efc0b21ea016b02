package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the mypayment table. */
public class MyPaymentContract {
	public static final Uri CONTENT_URI = PaymentProvider.CONTENT_URI;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + PaymentProvider.class.getName();
}
