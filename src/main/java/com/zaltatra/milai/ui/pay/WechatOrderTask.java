package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiClient;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a server-built WeChat Pay order for the current user and sends the returned payment
 * parameters to the WeChat API. runInBackground calls createWechatOrder with the user id from
 * AppPrefs and the constructor's values, unchanged. onResult copies the seven signed fields from
 * the response into a PayReq and passes it to pay.wxApi.sendReq.
 */
class WechatOrderTask extends BaseNetTask<JSONObject> {

	final ActPayTicketPay pay;
	
	final String subject;
	
	final String body;
	
	final String amount;
	
	final String couponCode;
	
	final long shopId;
	
	final long ticketId;
	
	final int score;
	
	WechatOrderTask(ActPayTicketPay pay, Activity activity, int progressMsg, int errorMsg, boolean showProgress, boolean showError, boolean cancelable, String subject, String body, 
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
		handleWechatOrderResult(ex, result);
	}
	
	@Override
	protected JSONObject runInBackground() throws Exception {
		return requestWechatOrder();
	}

	protected JSONObject requestWechatOrder() throws Exception{
		return ApiClient.getInstance().createWechatOrder(AppPrefs.getUserIdStr(), subject, body, amount, shopId, ticketId, couponCode, score);
	}
	
	/**
	 * A missing JSON object or any exception gives a toast with the exception's message, or the
	 * pay_failed string when there is no exception.
	 */
	protected void handleWechatOrderResult(Exception ex, JSONObject jObj) {
		if(jObj == null || ex != null) {
			Toast.makeText(pay, ex != null ? ex.getMessage() : pay.getString(R.string.pay_failed),
                    Toast.LENGTH_LONG).show();
		}else {
			try {
				// Every field is read with getString, so one missing key throws JSONException and
				// no request is sent.
				PayReq req = new PayReq();
				req.appId			= jObj.getString("appid");//微信开放平台审核通过的应用APPID
	        	req.partnerId		= jObj.getString("partnerid");//微信支付分配的商户号
	        	req.prepayId		= jObj.getString("prepayid");//预支付订单
	        	req.nonceStr		= jObj.getString("noncestr");//随机串，防重发
	        	req.timeStamp		= jObj.getString("timestamp");// 时间戳，防重发
	        	req.packageValue	= jObj.getString("package");//商家根据财付通文档填写的数据和签名
	        	req.sign			= jObj.getString("sign");//商家根据微信开放平台文档对数据做的签名
	        	// The only value not taken from the server.
	        	req.extData			= "app data"; // optional
	        	pay.wxApi.sendReq(req);
			}catch (JSONException e){
				Toast.makeText(pay, e.getMessage(),
	                    Toast.LENGTH_LONG).show();
			}
		}
		// Runs after both branches, so the pay button is usable again after success, failure or a
		// malformed response.
		pay.payButton.setClickable(true);
	}

}
