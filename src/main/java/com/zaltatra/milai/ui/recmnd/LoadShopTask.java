/*
 * Fetches one recommendation message's shop in the background and writes it as a row of the shop
 * table. On the UI side it then either shows the story, or reports the failure and closes the
 * screen. runInBackground keeps the server's msg for the failure toast and returns 1 only after
 * the insert. onResult dismisses any progress dialog before either outcome.
 */
package com.zaltatra.milai.ui.recmnd;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.model.ShopInfo;

import org.json.JSONObject;

/**
 * Fetches the recommendation message's shop into shop_info (keyed by the message id), then shows
 * the story. Gives 1 when stored.
 */
class LoadShopTask extends BaseNetTask<Integer> {
	/**
	 * Each name is read from the shop JSON with getString and written to the column of the same
	 * name, so a missing key throws before anything is inserted.
	 */
	static final String[] SHOP_COLUMNS = { "shopId", "shopName", "shopIntro", "telephone",
			"address", "averagePrice", "frontPicture", "frontText", "keyPicture", "keyText", "type",
			"lon", "lat", "referenceName", "referenceTitle", "referenceComment", "updateTime",
			"createTime", "publishTime", "menuExist", "weiboName", "cityId" };

	final ActShopRecmnd activity;
	final long msgId;
	private String msg;

	LoadShopTask(ActShopRecmnd activity, Activity context, long msgId) {
		super(context);
		this.activity = activity;
		this.msgId = msgId;
	}

	@Override
	protected Integer runInBackground() throws Exception {
		JSONObject param = new JSONObject();
		param.put("msgId", msgId);
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getRecommendMessageUrl(), param, false);
		// Read before the result check, so a refused request can still show the server's message.
		msg = ret.optString("msg");
		if (ret.getInt("result") != 1) {
			return 0;
		}
		JSONObject shop = ret.getJSONObject("shop");
		// Checks that every key is there before the row is written.
		new ShopInfo(shop);
		ContentValues values = new ContentValues();
		// The row is keyed by the message id rather than shopId, giving one row per message.
		values.put("_id", shop.getLong("messageId"));
		for (String column : SHOP_COLUMNS) {
			values.put(column, shop.getString(column));
		}
		activity.getContentResolver().insert(ShopInfo.contentUri, values);
		return 1;
	}

	@Override
	protected void onResult(Exception e, Integer result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (result != null && result == 1) {
			activity.showFragment();
		} else {
			// An exception shows a network-failure message; a refusal by the server shows the msg
			// kept in runInBackground.
			Toast.makeText(activity, e != null ? "加载失败，请检查网络" : msg, Toast.LENGTH_LONG).show();
			activity.finishAndAni();
		}
	}
}
