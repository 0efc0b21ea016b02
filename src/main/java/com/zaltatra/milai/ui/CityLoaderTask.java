package com.zaltatra.milai.ui;

import android.app.Activity;

import com.zaltatra.core.cache.CityCache;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.app.AppPrefs;

/**
 * Loads the given city through CityCache, then reloads the city cursor.
 */
class CityLoaderTask extends BaseNetTask<Integer> {

    final MainActivity activity;
    final int cityId;

    CityLoaderTask(MainActivity activity, Activity a, int id) {
        super(a);
        this.activity = activity;
        this.cityId = id;
    }

    @Override
    protected void onResult(Exception exception, Integer count) {
        onTopRecmndResult(exception, count);
    }

    protected void onTopRecmndResult(Exception exception, Integer count) {
        if (exception == null && count.intValue() == 0) {

        }
        // Runs even when loading failed. The loader id is the city saved in AppPrefs, not this
        // task's id, and CursorLoaderCallbacks filters by it.
        activity.getSupportLoaderManager().restartLoader(AppPrefs.getCityId(), null, activity.loaderCallbacks);
    }

    @Override
    protected Integer runInBackground() throws Exception {
        return fetchTopRecmnd();
    }

    protected Integer fetchTopRecmnd() throws Exception {
        return CityCache.getInstance().load(activity, cityId);
    }
}
