/*
 * Requests a server-built Alipay order for the current user and hands the resulting order string
 * to AlipayThread for payment. runInBackground calls createAlipayOrder with the user id from
 * AppPrefs and the values given to the constructor, unchanged. onResult then either shows a toast
 * or builds the final order string from the server's orderInfo and sign fields. The activity's pay
 * button is made clickable again at the end of every branch.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiClient;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayOrderTask extends BaseNetTask<JSONObject> {

	final ActPayTicketPay pay;
	
	final String subject;
	
	final String body;
	
	final String amount;
	
	final String couponCode;
	
	final long shopId;
	
	final long ticketId;
	
	final int score;
	
	/**
	 * Only the first six arguments go to BaseNetTask; the rest are stored for the order request,
	 * and pay is the activity used for toasts, strings and the pay button.
	 */
	AlipayOrderTask(ActPayTicketPay pay, Activity activity, int progressMsg, int errorMsg, boolean showProgress, boolean showError, boolean cancelable, String subject, String body, 
    		String amount, long shopId, long ticketId, String couponCode, int score){
		super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
		this.pay = pay;
		this.subject = subject;
		this.body = body;
		this.amount = amount;
		this.shopId = shopId;
		this.ticketId = ticketId;
		this.couponCode = couponCode;
		this.score = score;
	}

	@Override
	protected void onResult(Exception ex, JSONObject result) {
		handleAlipayOrderResult(ex, result);
	}
	
	@Override
	protected JSONObject runInBackground() throws Exception {
		return requestAlipayOrder();
	}
	
	protected JSONObject requestAlipayOrder() throws Exception{
		return ApiClient.getInstance().createAlipayOrder(AppPrefs.getUserIdStr(), subject, body, amount, shopId, ticketId, couponCode, score);
	}
	
	/**
	 * A missing JSON object or any exception counts as failure. The toast shows the exception's
	 * message if there is one, otherwise the pay_failed string.
	 */
	protected void handleAlipayOrderResult(Exception ex, JSONObject jObj) {
		if(jObj == null || ex != null) {
			Toast.makeText(pay, ex != null ? ex.getMessage() : pay.getString(R.string.pay_failed),
                    Toast.LENGTH_LONG).show();
		}else {
			try {
				String outTradeNo = jObj.getString("outTradeNo");

				//订单信息
				String orderInfo = jObj.getString("orderInfo");
				Log.d("alipay", orderInfo);
				// The server's sign has its JSON-escaped slashes turned back into plain slashes
				// before it is URL-encoded. For example, ab\/c becomes ab/c and then ab%2Fc, which
				// is appended in quotes together with the RSA sign_type.
				orderInfo += "&sign=" + "\"" + URLEncoder.encode(jObj.getString("sign").replace("\\/", "/")) + "\"" + "&"
						+ "sign_type=\"RSA\"";
                Log.d("orderInfo", orderInfo);
				// A missing outTradeNo, orderInfo or sign throws JSONException before this line,
				// so no payment is started in that case.
				new AlipayThread(this, orderInfo).start();
			}catch (JSONException e){
				Toast.makeText(pay, e.getMessage(),
	                    Toast.LENGTH_LONG).show();
			}
		}
		// Runs after both branches, so a failed or malformed order never leaves the button
		// disabled.
		pay.payButton.setClickable(true);
	}

}
