// Stand-in for the map SDK (no map renderer here): it keeps its markers, calls onMapLoaded once its view
// is laid out, moves the camera by plain arithmetic (telling the camera listener when it changed), and
// shows a clicked marker's info window inside the map view, where a click on it reaches the listener.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps added markers in a list, derives the camera and projection by arithmetic from the
 * MapView's size, and hands a clicked marker's info window to the MapView to show; onLaidOut fires
 * the loaded listener once.
 */
public class AMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10);
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;
	public boolean myLocationEnabled;
	boolean loaded;

	AMap(MapView view) {
		this.view = view;
	}

	/**
	 * The listener is dropped in this stub, so drag callbacks never arrive, unlike the real SDK,
	 * which registers it.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/**
	 * The listener is dropped here, so map taps reach no one, unlike the real SDK.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Gives every added marker, in view or not, where the real call gives the markers on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		view.showInfoWindow(null);
	}

	/** Centres the box and takes the largest zoom (3 to 19) that fits it inside the padding. */
	public void moveCamera(CameraUpdate update) {
		LatLngBounds bounds = update.bounds;
		LatLng target = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		double w = Math.max(view.getWidth() - 2 * update.padding, 1);
		double h = Math.max(view.getHeight() - 2 * update.padding, 1);
		double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
		double fit = Math.min(lonSpan > 0 ? w / lonSpan : Double.MAX_VALUE, latSpan > 0 ? h / latSpan : Double.MAX_VALUE);
		float zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(fit / Projection.pixelsPerDegree(0)) / Math.log(2))));
		CameraPosition moved = new CameraPosition(target, zoom);
		boolean changed = !target.equals(camera.target) || zoom != camera.zoom;
		camera = moved;
		if (changed && cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(moved);
			cameraChangeListener.onCameraChangeFinish(moved);
		}
	}

	/** A tap on a marker: the listener first; unless it took the tap, the marker's info window opens. */
	public void clickMarker(final Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker))
			return;
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null)
				window = infoWindowAdapter.getInfoContents(marker);
		}
		marker.setInfoWindowShown(window != null);
		if (window != null) {
			window.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null)
						infoWindowClickListener.onInfoWindowClick(marker);
				}
			});
		}
		view.showInfoWindow(window);
	}

	void onLaidOut() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedListener != null)
				mapLoadedListener.onMapLoaded();
		}
	}
}
