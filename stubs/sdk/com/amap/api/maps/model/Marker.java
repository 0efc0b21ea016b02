// Stand-in for the map SDK (no map renderer here): a marker on the map.
package com.amap.api.maps.model;

public class Marker {
	private LatLng position;
	private final String title;
	private final String snippet;
	public final BitmapDescriptor icon;
	boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/**
	 * Only clears the flag in this stub, whereas the map SDK also hides the window.
	 */
	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void setInfoWindowShown(boolean shown) {
		infoWindowShown = shown;
	}
}
