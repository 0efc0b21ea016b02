/*
 * Dialog-backed reload of the first page of neighbor shops, using the saved city and position with
 * the activity's mode and filter. afterWork asks the activity to update hasMore. onComplete
 * dismisses the progress dialog if one exists, ends the list's pull-to-refresh state and updates
 * the footer.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.DialogAsyncTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.service.AppConfig;

class NeighborListRefreshTask extends DialogAsyncTask {
    final ActNeighborList list;
    
    NeighborListRefreshTask(ActNeighborList list, Activity context) {
        super(context);
        this.list = list;
    }

    @Override
    public void afterWork() {
        list.updateHasMore();
    }

    @Override
    public void onComplete() {
        // The null check covers a refresh that was started without a progress dialog being
        // created.
        if (list.progressDialog != null) {
            list.progressDialog.dismiss();
        }
        list.listView.onRefreshComplete();
        list.updateFootView();
    }

    @Override
    public int doWork() throws Exception {
        // Cleared before fetching. After the work, updateHasMore recomputes it.
        list.hasMore = false;
        int cityId = AppPrefs.getCityId();
        double lat = AppPrefs.getMyLat();
        double lon = AppPrefs.getMyLon();
        return AppConfig.getInstance().getNeighborShops(list, cityId, lat, lon, (byte) list.takeawayMode, list.filterValue);
    }
}
