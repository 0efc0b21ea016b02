/*
 * Runs a shop search as a background task that writes through NeighborCache instead of returning
 * data. A non-empty key searches by key; otherwise the tag is used. Both use the stored city id
 * and position. The task always returns null, and its result step only dismisses the search
 * screen's progress dialog.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;

import org.json.JSONObject;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.NeighborCache;

class SearchTask extends BaseNetTask<JSONObject>
{
  final ActSearchNeighbor searchActivity;
  String searchKey;
  private String tagName;

  SearchTask(ActSearchNeighbor searchActivity, Activity activity, String searchKey, String tagName)
  {
    super(activity);
    this.searchActivity = searchActivity;
    this.searchKey = searchKey;
    this.tagName = tagName;
  }

  @Override
  protected void onResult(Exception exception, JSONObject result)
  {
    handleSearchResult(exception, result);
  }

  @Override
  protected JSONObject runInBackground() throws Exception
  {
    return requestSearch();
  }

  protected JSONObject requestSearch() throws Exception
  {
    int cityId = AppPrefs.getCityId();
    // The key wins when both are set, and with an empty key the tag is used even if it is null.
    if (!StringUtils.isEmpty(this.searchKey))
      NeighborCache.getInstance().searchByKey(searchActivity, cityId, AppPrefs.getMyLat(), AppPrefs.getMyLon(), this.searchKey);
    else {
      NeighborCache.getInstance().searchByTag(searchActivity, cityId, AppPrefs.getMyLat(), AppPrefs.getMyLon(), this.tagName);
    }
    return null;
  }

  protected void handleSearchResult(Exception exception, JSONObject response)
  {
    // The exception and response are not read, so a failed search shows nothing here beyond
    // closing the dialog.
    if (searchActivity.progressDialog != null) searchActivity.progressDialog.dismiss();
  }
}
