package com.zaltatra.milai.ui.pay;

import android.view.View;

class PaymentItemClickListener implements View.OnClickListener {

	final AdapterMyPayment adapter;
	
	final String tradeNo;
	
	final String title;
	
	final long time;
	
	final String status;
	
	PaymentItemClickListener(AdapterMyPayment adapter, String tradeNo, long time, String title, String status){
		this.adapter = adapter;
		this.tradeNo = tradeNo;
		this.time = time;
		this.title = title;
		this.status = status;
	}
	@Override
	public void onClick(View v) {
		
		adapter.showRefundDialog(tradeNo, time, title, status);
	}

}
