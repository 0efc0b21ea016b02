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

class AlipayOrderTask extends BaseNetTask {

	final ActPayTicketPay pay;
	
	final String orderId;
	
	final String subject;
	
	final String amount;
	
	final String remark;
	
	final long shopId;
	
	final long couponId;
	
	final int payType;
	
	AlipayOrderTask(ActPayTicketPay pay, Activity a, int loading, int loaded, boolean canceled, boolean justLoad, boolean showAlways, String orderId, String subject, 
    		String amount, long shopId, long couponId, String remark, int payType){
		super(a, loading, loaded, canceled, justLoad, showAlways);
		this.pay = pay;
		this.orderId = orderId;
		this.subject = subject;
		this.amount = amount;
		this.shopId = shopId;
		this.couponId = couponId;
		this.remark = remark;
		this.payType = payType;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		handleAlipayOrderResult(ex, (JSONObject) result);
	}
	
	@Override
	protected Object runInBackground() throws Exception {
		return requestAlipayOrder();
	}
	
	protected JSONObject requestAlipayOrder() throws Exception{
		JSONObject jObj = ApiClient.getInstance().createAlipayOrder(AppPrefs.getUserIdStr(), orderId, subject, amount, shopId, couponId, remark, payType);
		return jObj;
	}
	
	protected void handleAlipayOrderResult(Exception ex, JSONObject jObj) {
		if(jObj == null || ex != null) {
			Toast.makeText(pay, ex != null ? ex.getMessage() : pay.getString(R.string.pay_failed),
                    Toast.LENGTH_LONG).show();
		}else {
			try {
				String outTradeNo = jObj.getString("outTradeNo");

				//订单信息
				float total_fee = Float.parseFloat(amount)/100f; 
				String subject = String.format("",
						total_fee);
				String orderInfo = jObj.getString("orderInfo");
				Log.d("alipay", orderInfo);
				orderInfo += "&sign=" + "\"" + URLEncoder.encode(jObj.getString("sign").replace("\\/", "/")) + "\"" + "&"
						+ "sign_type=\"RSA\"";
                Log.d("orderInfo", orderInfo);
				new AlipayThread(this, orderInfo).start();
			}catch (JSONException e){
				Toast.makeText(pay, e.getMessage(),
	                    Toast.LENGTH_LONG).show();
			}
		}
		pay.payButton.setClickable(true);
	}

}
