package com.selraria.SelraRia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known position once, when it is created: the newest fix of the enabled location
 * providers. Latitude and longitude read 0 when there is none, and canGetLocation is then false.
 */
public class SelraRiaGPSTracker {

	private Location location;
	private double latitude;
	private double longitude;

	public SelraRiaGPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
				location = lastKnown;
			}
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
