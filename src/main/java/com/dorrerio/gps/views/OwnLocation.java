package com.dorrerio.gps.views;

/**
 * 当前所在位置（纬度、经度）
 */
public class OwnLocation {
	/**
	 * Doubles default to 0.0. The setters move the position without needing a new object.
	 */
	private double latitude;
	private double longitude;

	/**
	 * The five text values are passed empty by the only caller and read by none, so they are not
	 * kept.
	 */
	public OwnLocation(double latitude, double longitude, String s1, String s2, String s3, String s4, String s5) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
