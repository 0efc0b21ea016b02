package com.zaltatra.milai.ui.pay;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.milai.ui.neighbor.ActShopDetail;

/**
 * Opens a coupon's URL in ActWebView when its get button is tapped. It uses the static
 * ActShopDetail.mShopDetail both as the intent's context and to start the activity, so that field
 * must be set when the tap happens.
 */
class CouponUrlClickListener implements View.OnClickListener {

	final CouponAdapter adapter;
	final String url;
	
	CouponUrlClickListener(CouponAdapter adapter, String url){
		this.adapter = adapter;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(ActShopDetail.mShopDetail, ActWebView.class);
		intent.putExtra("link", url);
		Log.d("coupon_url", url);
		intent.putExtra("linkTitle", "");
		ActShopDetail.mShopDetail.startActivity(intent);
	}

}
