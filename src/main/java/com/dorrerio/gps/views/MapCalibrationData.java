package com.dorrerio.gps.views;

import android.graphics.Point;
import android.location.Location;
import android.util.Pair;

import com.dorrerio.acm.rest.information.InformationBean;

/**
 * 经纬度到屏幕坐标的线性换算，由左上角和右下角两个点标定
 */
public class MapCalibrationData {
	private Pair<Point, Location> topLeft;
	private Pair<Point, Location> bottomRight;

	public MapCalibrationData(Pair<Point, Location> topLeft, Pair<Point, Location> bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	/**
	 * 把兴趣点的经纬度换算成屏幕坐标，out为null时返回新的Point
	 */
	public Point translate(InformationBean poi, Point out) {
		if (out == null) {
			out = new Point();
		}
		Point tl = topLeft.first;
		Point br = bottomRight.first;
		Location tlL = topLeft.second;
		Location brL = bottomRight.second;
		// Linear interpolation on each axis. Example: tl.x 0 at longitude 10 and br.x 100 at
		// longitude 20; a point at 15 gives x 50. Results are truncated toward zero. If both
		// points share a longitude the division gives Infinity or NaN, which cast to
		// Integer.MAX_VALUE or 0.
		out.x = (int) (tl.x + (poi.getLongitude() - tlL.getLongitude()) * (br.x - tl.x) / (brL.getLongitude() - tlL.getLongitude()));
		// y grows downward, so the pixel and latitude differences may have opposite signs. The
		// ratio then comes out negative and still maps correctly.
		out.y = (int) (tl.y + (poi.getLatitude() - tlL.getLatitude()) * (br.y - tl.y) / (brL.getLatitude() - tlL.getLatitude()));
		return out;
	}
}
