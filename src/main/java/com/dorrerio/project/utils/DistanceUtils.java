package com.dorrerio.project.utils;

import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.gps.views.GpsUtils;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.application.OwnApplication;

/**
 * Distances as the screens show them: whole kilometres above 1000 m, else whole metres.
 */
public class DistanceUtils {

	public static String GetDistance(double lat1, double lng1, double lat2, double lng2) {
		float metres = GpsUtils.distance(lat1, lng1, lat2, lng2);
		// Truncated, not rounded: 1999 m gives "1km", exactly 1000 m gives "1000m".
		if (metres > 1000) {
			return (int) (metres / 1000) + "km";
		}
		return (int) metres + "m";
	}

	/**
	 * From the user's location, else from the chosen station; "" when neither is known.
	 */
	public static String GetDistance(double lat, double lng) {
		// The live location wins over the station when both are known.
		if (MainActivity.mainActivity != null && MainActivity.mainActivity.aMapLocation != null) {
			return GetDistance(MainActivity.mainActivity.aMapLocation.getLatitude(),
					MainActivity.mainActivity.aMapLocation.getLongitude(), lat, lng);
		}
		StationDetails details = OwnApplication.getInstance().getStationDetails();
		if (details != null) {
			return GetDistance(details.getLatitude(), details.getLongitude(), lat, lng);
		}
		return "";
	}
}
