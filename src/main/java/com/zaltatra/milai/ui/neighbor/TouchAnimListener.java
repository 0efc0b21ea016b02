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
    // Action 0 is ACTION_DOWN, so the animation plays on press.
    if (event.getAction() == 0)
    {
      view.setAnimation(mapActivity.scaleAnimation);
      view.startAnimation(mapActivity.scaleAnimation);
    }
    // Returning false leaves the event unconsumed, so click listeners still fire.
    return false;
  }
}
