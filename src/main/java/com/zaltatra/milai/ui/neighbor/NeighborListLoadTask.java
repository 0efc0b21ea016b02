/*
 * Paging counterpart of the refresh task. doWork reads the saved city and position, afterWork asks
 * the activity to update hasMore, and onComplete asks it to update the list footer from that
 * state.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.BaseAsyncTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.service.AppConfig;

/**
 * Fetches more shops with the same city, position, mode and filter as the refresh, then
 * recomputes hasMore.
 */
class NeighborListLoadTask extends BaseAsyncTask {
    final ActNeighborList list;
    
    NeighborListLoadTask(ActNeighborList list, Activity context) {
        super(context);
        this.list = list;
    }

    @Override
    protected void onComplete() {
        list.updateFootView();
    }

    @Override
    protected void afterWork() {
        list.updateHasMore();
    }

    @Override
    protected int doWork() throws Exception {
        int cityId = AppPrefs.getCityId();
        double lat = AppPrefs.getMyLat();
        double lon = AppPrefs.getMyLon();
        // The arguments match those of the refresh request, so the next page follows the list
        // already shown and does not mix in a different mode or filter.
        return AppConfig.getInstance().getMoreNeighborShops(list, cityId, lat, lon, (byte) list.takeawayMode, list.filterValue);
    }
}
