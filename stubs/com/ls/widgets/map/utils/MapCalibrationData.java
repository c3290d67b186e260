// Stand-in for the offline tile map widget (mAppWidget): ties map pixels to geographic positions through two corners
// (top-left and bottom-right), mapping longitude to x and latitude to y linearly between them.
package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.location.Location;
import android.util.Pair;

public class MapCalibrationData {
	private final Pair<Point, Location> topLeft;
	private final Pair<Point, Location> bottomRight;

	public MapCalibrationData(Pair<Point, Location> topLeft, Pair<Point, Location> bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public void translate(Location location, Point out) {
		Point p0 = topLeft.first;
		Point p1 = bottomRight.first;
		Location l0 = topLeft.second;
		Location l1 = bottomRight.second;
		out.x = (int) Math.round(p0.x + (location.getLongitude() - l0.getLongitude()) * (p1.x - p0.x)
				/ (l1.getLongitude() - l0.getLongitude()));
		out.y = (int) Math.round(p0.y + (location.getLatitude() - l0.getLatitude()) * (p1.y - p0.y)
				/ (l1.getLatitude() - l0.getLatitude()));
	}
}
