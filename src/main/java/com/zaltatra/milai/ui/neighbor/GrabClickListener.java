/*
 * Click handler tied to one shop: each tap logs a debug line and asks the map activity to start a
 * grab for that shop.
 */
package com.zaltatra.milai.ui.neighbor;

import android.util.Log;
import android.view.View;

class GrabClickListener
  implements View.OnClickListener
{
  final ActNeighborMap mapActivity;
  /**
   * This is fixed when the listener is built, so each shop's button needs its own listener.
   */
  final ActNeighborMap.ShopInfo shopInfo;

  GrabClickListener(ActNeighborMap mapActivity, ActNeighborMap.ShopInfo shopInfo)
  {
    this.mapActivity = mapActivity;
    this.shopInfo = shopInfo;
  }

  @Override
  public void onClick(View view)
  {
    Log.d("抢米按钮", "抢米中。。。");
    mapActivity.requestGrab(shopInfo);
  }
}
