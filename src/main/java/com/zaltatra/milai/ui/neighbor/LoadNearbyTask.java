/*
 * Loads nearby shops for one position in the background, then starts the map activity's loader.
 * doWork passes the stored city id, the coordinates and two fixed arguments to AppConfig. On
 * success the progress dialog is dismissed and loader 0 is set up with the activity's callbacks.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.DialogAsyncTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.service.AppConfig;

class LoadNearbyTask extends DialogAsyncTask
{
  final ActNeighborMap mapActivity;
  double longitude;
  double latitude;

  /**
   * Latitude comes before longitude here, the order doWork also uses.
   */
  LoadNearbyTask(ActNeighborMap mapActivity, Activity activity, double latitude, double longitude)
  {
    super(activity);
    this.mapActivity = mapActivity;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public int doWork()
    throws Exception
  {
    return AppConfig.getInstance().loadNearbyShops(mapActivity, AppPrefs.getCityId(), this.latitude, this.longitude, (byte)1, 2);
  }

  /**
   * A failure leaves the progress dialog alone and starts no loader.
   */
  @Override
  public void onFailure()
  {
  }

  @Override
  public void onSuccess()
  {
    if (mapActivity.progressDialog != null) mapActivity.progressDialog.dismiss();
    // initLoader reuses an existing loader with id 0, so a later success does not create a second
    // one.
    mapActivity.getSupportLoaderManager().initLoader(0, null, mapActivity.loaderCallbacks);
  }
}
