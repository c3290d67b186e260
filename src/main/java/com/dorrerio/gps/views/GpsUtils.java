/*
 * Static helpers for the GPS views: the distance in metres between two coordinates, a bearing
 * built from those distances, and dp-to-pixel conversion.
 */
package com.dorrerio.gps.views;

import android.content.Context;
import android.location.Location;

public class GpsUtils {
	/**
	 * 根据Location经纬度，计算两个Location之间的距离
	 */
	public static float distance(double startLatitude, double startLongitude,
			double endLatitude, double endLongitude) {
		float[] n = new float[3];
		Location.distanceBetween(startLatitude, startLongitude, endLatitude,
				endLongitude, n);
		return n[0];
	}

	/**
	 * 求(startLatitude, startLongitude) 和 (endLatitude , endLongitude)的角度
	 */
	public static double getAngle(double startLatitude, double startLongitude,
			double endLatitude, double endLongitude) {
		// x measures only the longitude change along the start latitude, and y only the latitude
		// change. Identical points give 0/0 and so a NaN angle.
		double x = distance(startLatitude, startLongitude, startLatitude,
				endLongitude);
		double y = distance(startLatitude, startLongitude, endLatitude,
				startLongitude);

		// 求弧度
		double aRad = Math.atan(Math.abs(x / y));
		// 把弧度转成角度
		double angle = aRad * 180 / Math.PI;

		// 经度差与纬度差
		double y1 = endLongitude - startLongitude;
		double x1 = endLatitude - startLatitude;

		if (y1 > 0 && x1 <= 0) {
			angle = 90 - angle + 90;
		}
		else if (y1 <= 0 && x1 < 0) {
			angle += 180;
		}
		else if (y1 < 0 && x1 >= 0) {
			angle = 90 - angle + 270;
		}

		// Due east gives 90 from atan, and 180-90 keeps it at 90, so 270 is returned. Due north
		// gives 0 and takes no branch, so 360 is returned.
		return 360 - angle;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 50 dp at density 2.75 is 137.5,
		// which gives 138.
		return (int) (dpValue * scale + 0.5f);
	}
}
