// Stand-in for the map SDK (no map renderer here): the map's controls.
package com.amap.api.maps;

public class UiSettings {
	public boolean zoomControlsEnabled = true;
	public boolean myLocationButtonEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
