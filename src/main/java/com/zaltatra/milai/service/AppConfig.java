/*
 * Fetches nearby shops from the server a page at a time and stores them in the neighbor_shop
 * provider table. One shared instance keeps the last page number and a more-pages flag. The three
 * public loaders differ only in the page they request, and all go through loadPage under the
 * instance lock, so page and hasMore change together. shopValues maps a shop's JSON to columns and
 * is also used for searched shops.
 */
package com.zaltatra.milai.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.NeighborShop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The neighbour shops around a point, sorted by distance and paged, in neighbor_shop. Page 1
 * replaces the rows, a later page appends; the last page fetched is kept for hasMoreShops.
 * takeaway: 1 dine-in, 2 takeaway; filter: 1 shops with in-app payment, 2 all.
 */
public class AppConfig {
	/**
	 * Sent as the page size, and used to work out hasMore when the server omits it.
	 */
	private static final int PAGE_SIZE = 20;
	private static AppConfig instance = new AppConfig();

	/**
	 * 0 until a page loads, so calling getMoreNeighborShops first requests page 1 and replaces the
	 * rows.
	 */
	private int page = 0;
	private boolean hasMore = false;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return instance;
	}

	public synchronized int getNeighborShops(Context context, int cityId, double lat, double lon, byte takeaway, int filter) throws Exception {
		return loadPage(context, cityId, lat, lon, takeaway, filter, 1);
	}

	public synchronized int getMoreNeighborShops(Context context, int cityId, double lat, double lon, byte takeaway, int filter) throws Exception {
		// Example: after pages 1 and 2 have loaded, this requests page 3 and appends its rows.
		return loadPage(context, cityId, lat, lon, takeaway, filter, page + 1);
	}

	/** The map's reload around its centre: page 1, replacing the rows. */
	public synchronized int loadNearbyShops(Context context, int cityId, double lat, double lon, byte takeaway, int filter) throws Exception {
		return loadPage(context, cityId, lat, lon, takeaway, filter, 1);
	}

	/**
	 * The context is not used; the answer is the flag from the last successful load.
	 */
	public synchronized boolean hasMoreShops(Context context) {
		return hasMore;
	}

	private int loadPage(Context context, int cityId, double lat, double lon, byte takeaway, int filter, int pageNo) throws Exception {
		JSONObject body = new JSONObject();
		body.put("cityId", cityId);
		body.put("lat", lat);
		body.put("lon", lon);
		body.put("takeaway", takeaway);
		body.put("filter", filter);
		body.put("page", pageNo);
		body.put("pageSize", PAGE_SIZE);
		body.put("uid", AppPrefs.getUserIdStr());
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getNeighborShopsUrl(), body, false);
		// A failed result throws before any row is touched, so the previous list and page stay.
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		JSONArray data = ret.optJSONArray("data");
		ContentResolver resolver = context.getContentResolver();
		// Rows are cleared only after a good response for page 1.
		if (pageNo == 1)
			resolver.delete(NeighborShop.contentUri, null, null);
		int count = data == null ? 0 : data.length();
		for (int i = 0; i < count; i++)
			resolver.insert(NeighborShop.contentUri, shopValues(data.getJSONObject(i), true));
		// If an insert throws, page and hasMore keep their old values while the rows already
		// inserted remain.
		page = pageNo;
		// Example: without a hasMore field, 20 rows give true and 13 give false.
		hasMore = ret.optBoolean("hasMore", count == PAGE_SIZE);
		return count;
	}

	/**
	 * A shop of the list or of a search as a neighbor_shop row; searched_shop has the same
	 * columns without takeaway_limit and canSubmit (neighbor false).
	 */
	public static ContentValues shopValues(JSONObject json, boolean neighbor) throws JSONException {
		ContentValues cv = new ContentValues();
		// Fields read with get throw a JSONException when missing; the opt ones default to 0 or an
		// empty string.
		cv.put("_id", json.getLong("shopId"));
		cv.put("shopName", json.getString("shopName"));
		cv.put("address", json.getString("address"));
		cv.put("averagePrice", json.getString("averagePrice"));
		cv.put("picture", json.getString("picture"));
		cv.put("updateTime", json.optLong("updateTime"));
		cv.put("lat", json.getDouble("lat"));
		cv.put("lon", json.getDouble("lon"));
		cv.put("stars", json.getInt("stars"));
		cv.put("menuExist", json.getInt("menuExist"));
		cv.put("messageExist", json.getInt("messageExist"));
		cv.put("tableExist", json.getInt("tableExist"));
		cv.put("messageId", json.getLong("messageId"));
		cv.put("distance", json.getDouble("distance"));
		cv.put("tableId", json.optLong("tableId"));
		cv.put("discountExist", json.optInt("discountExist"));
		// Several server keys are renamed here, such as discountInfo to discountContent and
		// shipFee to takeawayTip.
		cv.put("discountContent", json.optString("discountInfo"));
		cv.put("supportTakeaway", json.optInt("takeawayExist"));
		cv.put("takeawayStartTime", json.optString("shipStart"));
		cv.put("takeawayEndTime", json.optString("shipEnd"));
		cv.put("takeawayTip", json.optInt("shipFee"));
		cv.put("minMoney", json.optInt("priceLimit"));
		cv.put("totalTakeaway", json.optInt("salesCount"));
		cv.put("onoinePaySupport", json.optInt("onlinePayment"));
		if (neighbor) {
			// Defaults to 0 when distanceLimit is absent.
			cv.put("takeaway_limit", json.optDouble("distanceLimit", 0));
			cv.put("canSubmit", json.optInt("canSubmit"));
		}
		return cv;
	}
}
