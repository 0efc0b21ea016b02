/*
 * Manages two local stores: clearCache empties version_table through the app's provider, and
 * loadCityId replaces the city table, written straight through the SQLiteDatabase that CoreTables
 * opens. loadCityId fetches the list with a GET, rejects any result other than 1, then deletes and
 * rewrites all cities inside one transaction, so readers see either the old list or the whole new
 * one.
 */
package com.zaltatra.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.contract.VersionTableContract;
import com.zaltatra.core.data.CoreTables;
import com.zaltatra.core.exception.ServerException;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request cache (version_table) and the city list.
 */
public class RequestCacheHelper {

	private static RequestCacheHelper instance;

	public static synchronized RequestCacheHelper getInstance() {
		if (instance == null) {
			instance = new RequestCacheHelper();
		}
		return instance;
	}

	/**
	 * Empties the request cache.
	 */
	public void clearCache(Context ctx) throws Exception {
		// Null selection deletes every row of version_table.
		ctx.getContentResolver().delete(VersionTableContract.CONTENT_URI, null, null);
	}

	/**
	 * Loads the city list from the server into the city table and returns the number of cities.
	 */
	public int loadCityId(Context ctx) throws Exception {
		JSONObject json = HttpClient.getInstance().get(ApiUrls.getCitiesUrl());
		if (json.getInt("result") != 1) {
			throw new ServerException(json.getInt("result"));
		}
		JSONArray cities = json.getJSONArray("cities");
		SQLiteDatabase db = CoreTables.getInstance().getDatabase(ctx);
		// Any JSONException from a city lacking id or name skips setTransactionSuccessful, so
		// endTransaction rolls back the delete and the old list survives.
		db.beginTransaction();
		try {
			db.delete("city", null, null);
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("_id", city.getInt("id"));
				values.put("name", city.getString("name"));
				// replace keys on _id, so duplicate ids collapse: two entries with id 5 leave one
				// row, the later name winning.
				db.replace("city", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Counts JSON entries, not rows; with the duplicate-id example above it returns 2 while
		// the table holds one row.
		return cities.length();
	}
}
