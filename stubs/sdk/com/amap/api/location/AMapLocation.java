// Stand-in for the location SDK (no GPS device here): a fix with its city and extras ("desc").
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	private final String city;

	public AMapLocation(double lat, double lon, String city, String desc) {
		super("lbs");
		setLatitude(lat);
		setLongitude(lon);
		this.city = city;
		Bundle extras = new Bundle();
		extras.putString("desc", desc);
		setExtras(extras);
	}

	public String getCity() {
		return city;
	}
}
