/*
 * Runs shop searches and the hot-city fetch against the server and stores the answers in local
 * tables. searchByKey and searchByTag both go through search, which posts the city, the position
 * and the trimmed term, saves any returned tags in AppPrefs and then replaces searched_shop with
 * the returned shops. loadList replaces hot_city with the returned cities. Both throw with the
 * server's msg when result is not 1, and the table then keeps its old rows.
 */
package com.zaltatra.milai.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zaltatra.core.contract.HotCityContract;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppContext;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.SearchedShop;
import com.zaltatra.milai.service.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shop search by keyword or tag into searched_shop (each search replaces the last), keeping the
 * search tags the server sends; and the city's hot list into hot_city.
 */
public class NeighborCache {
	private static NeighborCache instance = new NeighborCache();

	private NeighborCache() {
	}

	public static NeighborCache getInstance() {
		return instance;
	}

	/** A new search screen starts empty. */
	public void init() {
		// Uses the application context, so it needs no caller context.
		AppContext.getContext().getContentResolver().delete(SearchedShop.contentUri, null, null);
	}

	public int searchByKey(Context context, int cityId, double lat, double lon, String keyword) throws Exception {
		return search(context, cityId, lat, lon, "keyword", keyword);
	}

	public int searchByTag(Context context, int cityId, double lat, double lon, String tag) throws Exception {
		return search(context, cityId, lat, lon, "tag", tag);
	}

	/**
	 * key is the JSON field name, "keyword" or "tag"; a null or blank value posts nothing and
	 * returns 0, leaving searched_shop as it was.
	 */
	private int search(Context context, int cityId, double lat, double lon, String key, String value) throws Exception {
		if (value == null || value.trim().length() == 0)
			return 0;
		JSONObject body = new JSONObject();
		body.put("cityId", cityId);
		body.put("lat", lat);
		body.put("lon", lon);
		body.put(key, value.trim());
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getSearchUrl(), body, false);
		// Tags are saved before the result check, so they are kept even from an answer that is
		// then rejected; an empty or absent tags array leaves the saved tags as they are.
		JSONArray tags = ret.optJSONArray("tags");
		if (tags != null && tags.length() > 0) {
			String[] names = new String[tags.length()];
			for (int i = 0; i < names.length; i++)
				names[i] = tags.getString(i);
			AppPrefs.setSearchTags(names);
		}
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		JSONArray data = ret.optJSONArray("data");
		ContentResolver resolver = context.getContentResolver();
		// Old rows go only after a successful answer; a missing data array leaves the table empty
		// and returns 0.
		resolver.delete(SearchedShop.contentUri, null, null);
		int count = data == null ? 0 : data.length();
		for (int i = 0; i < count; i++)
			resolver.insert(SearchedShop.contentUri, AppConfig.shopValues(data.getJSONObject(i), false));
		return count;
	}

	/** listType "hot": the hot cities of the list, replacing hot_city. */
	public Integer loadList(Context context, int cityId, String listType) throws Exception {
		JSONObject body = new JSONObject();
		body.put("cityId", cityId);
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getHotCityUrl(), body, false);
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		JSONArray data = ret.optJSONArray("data");
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(HotCityContract.CONTENT_URI, null, null);
		int count = data == null ? 0 : data.length();
		for (int i = 0; i < count; i++) {
			JSONObject city = data.getJSONObject(i);
			ContentValues cv = new ContentValues();
			// The server's cityId becomes the row id; lat and lon fall back to 0 when absent,
			// while a missing cityId or cityName throws.
			cv.put("_id", city.getInt("cityId"));
			cv.put("cityName", city.getString("cityName"));
			cv.put("lat", city.optDouble("lat", 0));
			cv.put("lon", city.optDouble("lon", 0));
			resolver.insert(HotCityContract.CONTENT_URI, cv);
		}
		return count;
	}
}
