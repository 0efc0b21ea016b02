/*
 * Background task that clears the request cache and then loads a city id through
 * RequestCacheHelper, using the main activity as context for both. The result goes to
 * onLoadCityResult, which leaves it unused.
 */
package com.zaltatra.milai.ui;

import android.app.Activity;

import com.zaltatra.core.cache.RequestCacheHelper;
import com.zaltatra.core.task.BaseNetTask;

/**
 * 加载城市ID
 */
class LoadCityTask extends BaseNetTask<Integer> {
	
	final MainActivity mainActivity;
	
	LoadCityTask(MainActivity mainActivity, Activity activity) {
		super(activity);
		this.mainActivity = mainActivity;
	}

	@Override
	protected Integer runInBackground() throws Exception {
		return loadCityId();
	}

	protected Integer loadCityId() throws Exception {

		RequestCacheHelper.getInstance().clearCache(mainActivity);

		return RequestCacheHelper.getInstance().loadCityId(mainActivity);
	}

	@Override
	protected void onResult(Exception ex, Integer result) {

		this.onLoadCityResult(ex, result);
	}

	protected void onLoadCityResult(Exception ex, Integer result) {

	}
}
