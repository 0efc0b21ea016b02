/*
 * Sends a cancel request for one order and reports the server's answer with toasts on the
 * adapter's activity. runInBackground posts a JSON body with the shop id, the trade number and the
 * user id from AppPrefs to the cancel-order URL. onResult reads the integer result field, where
 * only 1 counts as success.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderTask extends BaseNetTask<JSONObject> {

	final AdapterMyPayment adapter;
	
	final long shopId;
	
	final String outTradeNo;
	
	CancelOrderTask(AdapterMyPayment adapter, Activity activity, int progressMsg, int errorMsg, boolean showProgress, boolean showError, boolean cancelable, long shopId, String outTradeNo) {
		super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
		this.adapter = adapter;
		this.shopId = shopId;
		this.outTradeNo = outTradeNo;
	}

	@Override
	protected void onResult(Exception ex, JSONObject result) {
		handleCancelOrderResult(ex, result);
	}
	
	@Override
	protected JSONObject runInBackground() throws Exception {
		return requestCancelOrder();
	}

	protected JSONObject requestCancelOrder() throws Exception {
		JSONObject param = new JSONObject();
		param.put("shopId", shopId);
		// The server key is outTradeNum even though the field is named outTradeNo.
		param.put("outTradeNum", outTradeNo);//订单流水号
		param.put("uid", AppPrefs.getUserIdStr());
        return HttpClient.getInstance().postJson(ApiUrls.getCancelOrderUrl(), param, false);
    }
	
	/**
	 * Nothing is shown when the request threw or returned no JSON.
	 */
	protected void handleCancelOrderResult(Exception ex, JSONObject jObj) {
		int ret = -1;
        if ((ex == null) && (jObj != null)) {
        	String msg = null;
			try {
				ret = jObj.getInt("result");
				if(ret == 1) {//取消成功
					Toast.makeText(adapter.activity, "",
		                    Toast.LENGTH_LONG).show();
				}else {
					//取消失败
					if(jObj.has("msg")) {
						msg = jObj.getString("msg");
						Toast.makeText(adapter.activity, msg,
			                    Toast.LENGTH_LONG).show();
					}
				}
			}catch(JSONException e) {
				// A missing or non-integer result field ends up here.
				Toast.makeText(adapter.activity, "",
	                    Toast.LENGTH_LONG).show();
			}
        }
	}

}
