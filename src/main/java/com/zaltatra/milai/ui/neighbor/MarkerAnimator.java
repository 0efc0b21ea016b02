/*
 * Moves a map marker in a straight line from a start position to an end position over 1500 ms.
 * Each run measures the time since startTime, passes it through the interpolator, sets the marker
 * to the blended position, and posts itself again on the handler about every 16 ms. It stops once
 * the interpolated value reaches 1.
 */
package com.zaltatra.milai.ui.neighbor;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimator
  implements Runnable
{
  long startTime;
  Interpolator interpolator;
  LatLng endLatLng;
  LatLng startLatLng;
  Marker marker;
  Handler handler;

  MarkerAnimator(ActNeighborMap mapActivity, long startTime, Interpolator interpolator, LatLng endLatLng, LatLng startLatLng, Marker marker, Handler handler)
  {
    this.startTime = startTime;
    this.interpolator = interpolator;
    this.endLatLng = endLatLng;
    this.startLatLng = startLatLng;
    this.marker = marker;
    this.handler = handler;
  }
  @Override
  public void run() {
    long elapsed = SystemClock.uptimeMillis() - this.startTime;
    //持续的动画效果
    float t = this.interpolator.getInterpolation(elapsed / 1500.0F);
    // t = 0 gives the start position and t = 1 the end, with each axis blended on its own.
    double lng = t * this.endLatLng.longitude + (1-t) * this.startLatLng.longitude;
    double lat = t * this.endLatLng.latitude + (1-t) * this.startLatLng.latitude;
    //移动marker
    this.marker.setPosition(new LatLng(lat, lng));
    if (t < 1.0D) {
      this.handler.postDelayed(this, 16L);
      return;
    }
  }
}
