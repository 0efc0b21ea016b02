/*
 * Loads the "hot" neighbor list for the saved city into NeighborCache on a background task. The
 * result handler is empty, so the returned count and any exception are dropped.
 */
package com.zaltatra.milai.ui;

import android.app.Activity;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.NeighborCache;

class HotCityTask extends BaseNetTask<Integer> {
    final MainActivity activity;

    HotCityTask(MainActivity activity, Activity a) {
        super(a);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception exception, Integer count) {
        onHotCityResult(exception, count);
    }

    protected void onHotCityResult(Exception exception, Integer count) {
    }

    @Override
    protected Integer runInBackground() throws Exception {
        return fetchHotCities();
    }

    protected Integer fetchHotCities() throws Exception {
        // The city id is read when the task runs, not when it is built.
        int cityId = AppPrefs.getCityId();
        return NeighborCache.getInstance().loadList(activity, cityId, "hot");
    }
}
