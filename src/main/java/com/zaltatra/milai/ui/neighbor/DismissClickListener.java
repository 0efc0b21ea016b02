/*
 * Click handler that closes the map activity's rule dialog, keeping no state beyond the activity
 * reference.
 */
package com.zaltatra.milai.ui.neighbor;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final ActNeighborMap mapActivity;

  DismissClickListener(ActNeighborMap mapActivity)
  {
    this.mapActivity = mapActivity;
  }

  @Override
  public void onClick(View view)
  {
    mapActivity.ruleDialog.dismiss();
  }
}
