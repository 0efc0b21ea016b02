package com.zaltatra.milai.ui.pay;

import android.os.Message;
import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * Watches the payment screen's layout and asks for coupons once the soft keyboard appears to be
 * closed. On each layout pass it compares the window root's height with the content root's height.
 * When the gap is 100 pixels or less and couponRequested is set, it posts message code 162 to the
 * activity's handler.
 */
class PayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ActPayTicketPay pay;

	PayLayoutListener(ActPayTicketPay pay){
		this.pay = pay;
	}
	
	public void onGlobalLayout() {
		// For example, a window root of 1920 px and a content root of 1200 px give 720, which
		// counts as keyboard open. A content root of 1860 px gives 60, which leads to the message
		// being sent.
		int heightDiff = pay.rootView.getRootView().getHeight() - pay.rootView.getHeight();
		Log.d("ActPayTicketPay", Integer.toString(heightDiff));
		if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
			Log.d("ActPayTicketPay", "");
		}else {
			Log.d("ActPayTicketPay", "");
			// Every layout pass can post another message, so the handler checks couponRequested
			// again when each one arrives.
			if(pay.couponRequested) {
				Message message = new Message();
				message.what = 162;
				pay.handler.sendMessage(message);
			}
		}
	}
}
