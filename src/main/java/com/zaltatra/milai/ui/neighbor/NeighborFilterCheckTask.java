/*
 * Background network request for neighbor shops that uses the city and position saved in AppPrefs
 * together with the activity's takeaway mode and filter. When the result arrives, the activity's
 * progress dialog is dismissed if one exists. If the request succeeded, returned 0 and the filter
 * was 1, the near radio button is checked.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;
import android.widget.RadioButton;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.service.AppConfig;

class NeighborFilterCheckTask extends BaseNetTask<Integer> {
    final ActNeighborList list;
    
    NeighborFilterCheckTask(ActNeighborList list, Activity context) {
        super(context);
        this.list = list;
    }

    @Override
    protected void onResult(Exception e, Integer result) {
        handleFilterResult(e, result);
    }

    @Override
    protected Integer runInBackground() throws Exception {
        return fetchFilterCheck();
    }
    
    protected Integer fetchFilterCheck() throws Exception {
        int cityId = AppPrefs.getCityId();
        double lat = AppPrefs.getMyLat();
        double lon = AppPrefs.getMyLon();
        return AppConfig.getInstance().getNeighborShops(list, cityId, lat, lon, (byte) list.takeawayMode, list.filterValue);
    }

    protected void handleFilterResult(Exception e, Integer result) {
        if (list.progressDialog != null) {
            list.progressDialog.dismiss();
        }
        // The button is checked only when there was no exception, a non-null result equal to 0,
        // and filter 1. Every other outcome leaves the selection as it was.
        if (e == null && result != null && result == 0 && list.filterValue == 1) {
            RadioButton rbNear = (RadioButton) list.findViewById(R.id.rb_shop_near);
            rbNear.setChecked(true);
        }
    }
}
