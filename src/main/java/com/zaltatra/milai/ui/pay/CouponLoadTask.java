package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the coupons and the score limit for the current payment. It uses the activity's sessionId,
 * shopId and payMoney, then feeds the response back into the activity's coupon and score state.
 */
class CouponLoadTask extends BaseNetTask<JSONObject>{

	final ActPayTicketPay pay;
	
	CouponLoadTask(ActPayTicketPay pay, Activity activity, int progressMsg, int errorMsg, boolean showProgress, boolean showError, boolean cancelable){
		super(activity, progressMsg,  errorMsg, showProgress, showError, cancelable);
		this.pay = pay;
	}

	@Override
	protected void onResult(Exception ex, JSONObject result) {
		handleCouponResult(ex, result);
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		return fetchCoupons();
	}
	
	protected JSONObject fetchCoupons() throws Exception {
        return ApiClient.getInstance().getPayCoupons(pay.sessionId, pay.shopId, pay.payMoney);
    }
	
	protected void handleCouponResult(Exception ex, JSONObject jObj) {
		if(jObj == null || ex != null) {
			Toast.makeText(pay.getBaseContext(), "",
					Toast.LENGTH_LONG).show();
		}else {
			// Coupon use and the score limit are reset before parsing, so a response without
			// coupons or score leaves both cleared.
			pay.setCouponState(false, null);
			pay.updateScoreLimit(0);
			if (jObj.has("coupon_list")) {
				try {
					//优惠券
					JSONArray jCoupons = jObj.getJSONArray("coupon_list");
					// Any failure while reading or showing the list clears the coupon state again.
					pay.showCoupons(jCoupons);
				} catch (Exception e) {
					pay.setCouponState(false, null);
				}
			}
			
			// Falls back to 0 when data or score is missing or is not an integer. For example,
			// {"data":{"score":30}} with no coupon_list gives no coupon and a limit of 30.
			int score = 0;
			if (jObj.has("data")) {
				try{
					JSONObject jData = jObj.getJSONObject("data");
					if(jData.has("score")) {
						score = jData.getInt("score");
					}
				}catch (JSONException e) {
						
				}
			}
			pay.updateScoreLimit(score);
		}
	}
}
