package com.zaltatra.milai.ui.pay;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Confirmation dialog for a refund: confirming calls the adapter's requestRefund with the stored
 * trade number and shop id, and cancelling does nothing.
 */
class CancelConfirmDialog extends MyDialogUtil {

	final AdapterMyPayment adapter;
	
	final String tradeNo;
	
	final long shopId;

	CancelConfirmDialog(AdapterMyPayment adapter, Context context, String tradeNo, long shopId) {
		super(context);
		this.adapter = adapter;
		this.tradeNo = tradeNo;
		this.shopId = shopId;
	}

	@Override
	public void onConfirm() {
		adapter.requestRefund(tradeNo, shopId);
	}

	@Override
	public void onCancel() {
		
	}
}
