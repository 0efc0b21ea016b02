/*
 * Touch handler that plays the map activity's shared scale animation on a view when a finger goes
 * down.
 */
package com.zaltatra.milai.ui.neighbor;

import android.view.MotionEvent;
import android.view.View;

class TouchAnimListener
  implements View.OnTouchListener
{
  final ActNeighborMap mapActivity;

  TouchAnimListener(ActNeighborMap mapActivity)
  {
    this.mapActivity = mapActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      view.setAnimation(mapActivity.scaleAnimation);
      view.startAnimation(mapActivity.scaleAnimation);
    }
    // Returning false leaves the event unconsumed, so the view's click handling still runs.
    return false;
  }
}
