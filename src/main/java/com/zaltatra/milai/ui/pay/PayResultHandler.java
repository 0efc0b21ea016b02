package com.zaltatra.milai.ui.pay;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltatra.core.alipay.PayResult;

/**
 * Runs the payment screen's follow-up steps on the thread that owns the handler, choosing by
 * message code. Codes 1 and 2 carry a result string that PayResult parses. Code 162 comes from
 * PayLayoutListener. Any other code is treated as the reply for a UnionPay transaction number.
 */
class PayResultHandler extends Handler {

	final ActPayTicketPay pay;
	
	PayResultHandler(ActPayTicketPay pay){
		this.pay = pay;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult result = new PayResult((String) msg.obj);
			// Only the status string 9000 is treated as success; it closes the screen through
			// finishWithResult, and any other status shows the result's message.
			if ("9000".equals(result.getStatus())) {
				// 支付成功后，提示用户
				Toast mToast = Toast.makeText(pay.getBaseContext(), "支付成功,可到订单详情中查看", Toast.LENGTH_LONG);
	    		mToast.setGravity(Gravity.CENTER, 0, 0);
	    		mToast.show();
	    		pay.finishWithResult();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				Toast.makeText(pay,
						result.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 2: {
			PayResult result = new PayResult((String) msg.obj);
			// Same check as code 1, but success closes the screen without the centred toast.
			if ("9000".equals(result.getStatus())) {
				pay.finishWithResult();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				Toast.makeText(pay,
						result.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 162:
			// The flag is checked again because several layout messages may be queued.
			if(pay.couponRequested) {
				pay.fetchCoupons();
			}
			break;
		default:
			if (pay.loadingDialog.isShowing()) {
				pay.loadingDialog.dismiss();
			}
			// With no transaction number, an alert with a dismiss button is shown; otherwise the
			// string is passed on to payByUnionpay.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(pay);
				builder.setTitle("");
				builder.setMessage("");
				builder.setNegativeButton("", new DismissClickListener(this));
				builder.create().show();
			} else {
				String tn = (String) msg.obj;
				pay.payByUnionpay(pay, tn, "");
			}
			break;
		}
	}

}
