package com.zaltatra.milai.model;

import android.net.Uri;

/**
 * The my-payments rows (mypayment table of MsptProvider); not a provider of its own.
 */
public class PaymentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.zaltatra.milai/mypayment");
}
