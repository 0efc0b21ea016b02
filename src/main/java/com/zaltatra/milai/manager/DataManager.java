/*
 * Pages the member's payment list from the server into mypayment. refreshPayments asks for page 1
 * and loadMorePayments for the page after the last one loaded; all three public methods are
 * synchronized, so page and hasMore change under the instance lock. loadPage throws with the
 * server's msg when result is not 1, and page and hasMore then stay unchanged.
 */
package com.zaltatra.milai.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.PaymentProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's payments, newest first and paged, in mypayment: a refresh replaces the rows with
 * page 1, loading more appends the next page.
 */
public class DataManager {
	private static final int PAGE_SIZE = 20;
	private static DataManager instance = new DataManager();

	/**
	 * The last page loaded successfully; it is 0 before any load, so loadMorePayments then asks
	 * for page 1, which also clears the table.
	 */
	private int page = 0;
	private boolean hasMore = false;

	private DataManager() {
	}

	public static DataManager getInstance() {
		return instance;
	}

	public synchronized int refreshPayments(Context context) throws Exception {
		return loadPage(context, 1);
	}

	public synchronized int loadMorePayments(Context context) throws Exception {
		return loadPage(context, page + 1);
	}

	public synchronized boolean hasNoMorePayments(Context context) {
		return !hasMore;
	}

	private int loadPage(Context context, int pageNo) throws Exception {
		JSONObject body = new JSONObject();
		body.put("uid", AppPrefs.getUserIdStr());
		body.put("page", pageNo);
		body.put("pageSize", PAGE_SIZE);
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getPayListUrl(), body, false);
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		JSONArray data = ret.optJSONArray("data");
		ContentResolver resolver = context.getContentResolver();
		// Only page 1 clears the table, so later pages append to it.
		if (pageNo == 1)
			resolver.delete(PaymentProvider.CONTENT_URI, null, null);
		int count = data == null ? 0 : data.length();
		for (int i = 0; i < count; i++) {
			JSONObject pay = data.getJSONObject(i);
			ContentValues cv = new ContentValues();
			cv.put("_id", pay.getLong("id"));
			cv.put("shopId", pay.getLong("shopId"));
			cv.put("shopName", pay.getString("shopName"));
			cv.put("outTradeNo", pay.getString("outTradeNo"));
			cv.put("subject", pay.optString("subject"));
			cv.put("priceTotal", pay.getString("priceTotal"));
			cv.put("status", pay.getInt("status"));
			cv.put("createTime", pay.getLong("createTime"));
			resolver.insert(PaymentProvider.CONTENT_URI, cv);
		}
		page = pageNo;
		// Without a hasMore field, a full page means more may follow: 20 rows give true, 7 give
		// false.
		hasMore = ret.optBoolean("hasMore", count == PAGE_SIZE);
		return count;
	}
}
