/*
 * Fetches one city's top recommendations from the server and stores them as that city's rows in
 * top_recmnd through the app's content provider. load posts the cityId as JSON through HttpClient,
 * treats any result other than 1 as a ServerException, turns each item of data into a row, then
 * deletes the city's old rows and bulk-inserts the new ones. Every row is built before the delete,
 * so a malformed item or a refused request throws while the old rows are still there.
 */
package com.zaltatra.core.cache;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatra.core.contract.TopRecmndContract;
import com.zaltatra.core.exception.ServerException;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the top recommendations of a city in top_recmnd.
 */
public class CityCache {

	/**
	 * Text columns fall back to "" when the item lacks them, so a row never holds null for
	 * picture, keyword, link or linkTitle.
	 */
	private static final String[] TEXT_COLUMNS = { "picture", "keyword", "link", "linkTitle" };
	/**
	 * Number columns come through optLong, so a missing or non-numeric value is stored as 0;
	 * AdapterTopRecmnd reads 0 as no message or no shop.
	 */
	private static final String[] NUMBER_COLUMNS = { "type", "shopId", "messageId", "tableId", "seatId" };
	private static CityCache instance;

	/**
	 * Lazily created under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized CityCache getInstance() {
		if (instance == null) {
			instance = new CityCache();
		}
		return instance;
	}

	/**
	 * Fetches the city's top recommendations and replaces its rows with them; returns their number.
	 */
	public int load(Context ctx, int cityId) throws Exception {
		JSONObject body = new JSONObject();
		body.put("cityId", cityId);
		JSONObject json = HttpClient.getInstance().postJson(ApiUrls.getTopRecommendUrl(), body, false);
		// The server's result field must be 1; for example result 3 raises ServerException(3)
		// before anything local changes.
		if (json.getInt("result") != 1) {
			throw new ServerException(json.getInt("result"));
		}
		JSONArray data = json.getJSONArray("data");
		// One ContentValues per JSON item; an empty data array gives an empty array, so the city
		// ends up with no rows.
		ContentValues[] rows = new ContentValues[data.length()];
		for (int i = 0; i < rows.length; i++) {
			JSONObject item = data.getJSONObject(i);
			rows[i] = new ContentValues();
			for (String column : TEXT_COLUMNS) {
				rows[i].put(column, item.optString(column, ""));
			}
			for (String column : NUMBER_COLUMNS) {
				rows[i].put(column, item.optLong(column));
			}
			// Each row is tagged with the requested cityId rather than any id in the item, which
			// the delete below and CityContent rely on.
			rows[i].put("cityId", cityId);
		}
		ctx.getContentResolver().delete(TopRecmndContract.CONTENT_URI, "cityId=?", new String[] { "" + cityId });
		// The count returned is whatever bulkInsert reports for the provider's table.
		return ctx.getContentResolver().bulkInsert(TopRecmndContract.CONTENT_URI, rows);
	}
}
