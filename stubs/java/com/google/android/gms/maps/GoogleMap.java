// Stand-in for the Google Maps map, for this project's build and tests; not the real library.
// It draws nothing: it keeps the markers and the last camera update it was given, so a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraUpdate cameraUpdate;

	GoogleMap() {
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
	}

	public void animateCamera(CameraUpdate update) {
		cameraUpdate = update;
	}

	/** The markers on the map, oldest first. */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	/** The last camera update given, or null before the first. */
	public CameraUpdate getCameraUpdate() {
		return cameraUpdate;
	}
}
