// Stand-in for the location SDK (no GPS device here): it delivers, on the main looper, the fix that the
// launcher or a test has set with setFix, to every listener that asked for updates; none while unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static AMapLocation fix;
	private static final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** Sets the device's position (null: no fix) and tells the listeners. */
	public static synchronized void setFix(AMapLocation location) {
		fix = location;
		for (AMapLocationListener listener : listeners)
			deliver(listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		synchronized (LocationManagerProxy.class) {
			if (!listeners.contains(listener))
				listeners.add(listener);
			deliver(listener);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		synchronized (LocationManagerProxy.class) {
			listeners.remove(listener);
		}
	}

	public void destory() {
	}

	private static void deliver(final AMapLocationListener listener) {
		final AMapLocation location = fix;
		if (location == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean listening;
				synchronized (LocationManagerProxy.class) {
					listening = listeners.contains(listener);
				}
				if (listening)
					listener.onLocationChanged(location);
			}
		});
	}
}
