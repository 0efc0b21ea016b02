/*
 * Runs in the background to fetch a message's foods from the server and mirror them into the food
 * table. When the server's result is not 1, the table is left untouched and the task gives 0.
 * Otherwise the message's old rows are deleted, each food from the server is inserted, and the
 * count is returned.
 */
package com.zaltatra.milai.ui.recmnd;

import android.app.Activity;
import android.content.ContentValues;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.model.FoodInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the message's foods in food_info with the server's, before the foods page is built.
 * Gives the number of foods.
 */
class LoadFoodTask extends BaseNetTask<Integer> {
	final FragMain fragment;
	final Activity activity;
	final long msgId;

	LoadFoodTask(FragMain fragment, Activity activity, long msgId) {
		super(activity);
		this.fragment = fragment;
		this.activity = activity;
		this.msgId = msgId;
	}

	@Override
	protected Integer runInBackground() throws Exception {
		JSONObject param = new JSONObject();
		param.put("msgId", msgId);
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getFoodsUrl(), param, false);
		if (ret.getInt("result") != 1) {
			return 0;
		}
		JSONArray foods = ret.getJSONArray("data");
		String[] args = { String.valueOf(msgId) };
		// Deleting before inserting keeps foods removed on the server from lingering. An empty
		// data array leaves the message with no foods and returns 0.
		activity.getContentResolver().delete(FoodInfo.contentUri, "msgId=?", args);
		for (int i = 0; i < foods.length(); i++) {
			JSONObject food = foods.getJSONObject(i);
			ContentValues values = new ContentValues();
			// The server's food id becomes the row's _id.
			values.put("_id", food.getLong("id"));
			values.put("msgId", msgId);
			values.put("name", food.getString("name"));
			values.put("content", food.getString("content"));
			values.put("picture", food.getString("picture"));
			// Missing type and updateTime fall back to 0. A missing name, content or picture
			// throws, ending the loop after the delete has already run.
			values.put("type", food.optInt("type"));
			values.put("updateTime", food.optLong("updateTime"));
			activity.getContentResolver().insert(FoodInfo.contentUri, values);
		}
		return foods.length();
	}
}
