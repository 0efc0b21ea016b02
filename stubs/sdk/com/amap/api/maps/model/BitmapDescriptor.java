// Stand-in for the map SDK (no map renderer here): a marker icon, by resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	public final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
