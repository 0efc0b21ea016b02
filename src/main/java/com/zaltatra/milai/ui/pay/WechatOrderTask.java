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

class WechatOrderTask extends BaseNetTask {

	final ActPayTicketPay pay;
	
	final String orderId;
	
	final String subject;
	
	final String amount;
	
	final String remark;
	
	final long shopId;
	
	final long couponId;
	
	final int payType;
	
	WechatOrderTask(ActPayTicketPay pay, Activity a, int loading, int loaded, boolean canceled, boolean justLoad, boolean showAlways, String orderId, String subject, 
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
		handleWechatOrderResult(ex, (JSONObject) result);
	}
	
	@Override
	protected Object runInBackground() throws Exception {
		return requestWechatOrder();
	}

	protected JSONObject requestWechatOrder() throws Exception{
		JSONObject jObj = ApiClient.getInstance().createWechatOrder(AppPrefs.getUserIdStr(), orderId, subject, amount, shopId, couponId, remark, payType);
		return jObj;
	}
	
	protected void handleWechatOrderResult(Exception ex, JSONObject jObj) {
		if(jObj == null || ex != null) {
			Toast.makeText(pay, ex != null ? ex.getMessage() : pay.getString(R.string.pay_failed),
                    Toast.LENGTH_LONG).show();
		}else {
			try {
				PayReq req = new PayReq();
				req.appId			= jObj.getString("appid");//微信开放平台审核通过的应用APPID
	        	req.partnerId		= jObj.getString("partnerid");//微信支付分配的商户号
	        	req.prepayId		= jObj.getString("prepayid");//预支付订单
	        	req.nonceStr		= jObj.getString("noncestr");//随机串，防重发
	        	req.timeStamp		= jObj.getString("timestamp");// 时间戳，防重发
	        	req.packageValue	= jObj.getString("package");//商家根据财付通文档填写的数据和签名
	        	req.sign			= jObj.getString("sign");//商家根据微信开放平台文档对数据做的签名
	        	req.extData			= "app data"; // optional
	        	pay.wxApi.sendReq(req);
			}catch (JSONException e){
				Toast.makeText(pay, e.getMessage(),
	                    Toast.LENGTH_LONG).show();
			}
		}
		pay.payButton.setClickable(true);
	}

}
