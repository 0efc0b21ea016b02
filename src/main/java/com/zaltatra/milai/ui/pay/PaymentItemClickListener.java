package com.zaltatra.milai.ui.pay;

import android.view.View;

/**
 * Keeps one payment row's trade number, shop and total from when the row was bound, so a tap opens
 * the refund dialog for that row.
 */
class PaymentItemClickListener implements View.OnClickListener {

	final AdapterMyPayment adapter;
	
	final String tradeNo;
	
	final String shopName;
	
	final long shopId;
	
	final String totalPrice;
	
	PaymentItemClickListener(AdapterMyPayment adapter, String tradeNo, long shopId, String shopName, String totalPrice){
		this.adapter = adapter;
		this.tradeNo = tradeNo;
		this.shopId = shopId;
		this.shopName = shopName;
		this.totalPrice = totalPrice;
	}
	@Override
	public void onClick(View v) {
		
		adapter.showRefundDialog(tradeNo, shopId, shopName, totalPrice);
	}

}
