package com.android.KnowingLife.util.program;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

/**
 * Stores the device's position as the floats "posiX" (longitude) and "posiY" (latitude) that the
 * module screens send with their requests. The source is the system's last known location.
 */
public class LocationUtil {
	private Context context;

	public LocationUtil(Context context) {
		this.context = context;
	}

	/** Keeps the stored position when no provider knows one or location access is not granted. */
	public void initLoaction() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					SharedPreferencesUtil.setfloatValueByKey("posiX", (float) location.getLongitude());
					SharedPreferencesUtil.setfloatValueByKey("posiY", (float) location.getLatitude());
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
