package com.dorrerio.acm.rest.station;

import com.dorrerio.acm.rest.location.LocationBean;

public class StationBean {
	private Long objectId;
	private String name;
	/**
	 * Primitive doubles read 0.0 when unset, not null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * A separate LocationBean that may be null until set.
	 */
	private LocationBean location;

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}
}
