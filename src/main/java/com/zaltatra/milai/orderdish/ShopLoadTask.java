package com.zaltatra.milai.orderdish;

import android.app.Activity;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.milai.data.ShopManager;

import org.json.JSONObject;

/**
 * Refreshes the ticket's shop from the server, then shows it with its order buttons.
 */
class ShopLoadTask extends BaseNetTask<JSONObject> {
	final ActDishTicket ticket;
	/** The dialog loadShop showed, if any; a ticket load may replace the field later. */
	private final CustomProgressDialog dialog;

	ShopLoadTask(ActDishTicket ticket, Activity activity) {
		super(activity);
		this.ticket = ticket;
		this.dialog = ticket.progressDialog;
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		return ShopManager.getInstance().getShopDetail(ticket, ticket.shopId);
	}

	@Override
	protected void onResult(Exception e, JSONObject result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (e == null && result != null) {
			ticket.shop = ShopManager.getInstance().getShop(ticket, ticket.shopId);
			ticket.showShopInfo();
		}
	}
}
