// Stand-in for the map SDK (no map renderer here): screen pixels <-> positions by plain arithmetic
// around the camera target (256 px for 360 degrees at zoom 0, doubling per zoom level).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = pixelsPerDegree(camera.zoom);
		return new Point((int) Math.round(width / 2.0 + (point.longitude - camera.target.longitude) * scale),
				(int) Math.round(height / 2.0 - (point.latitude - camera.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree(camera.zoom);
		return new LatLng(camera.target.latitude - (point.y - height / 2.0) / scale,
				camera.target.longitude + (point.x - width / 2.0) / scale);
	}
}
