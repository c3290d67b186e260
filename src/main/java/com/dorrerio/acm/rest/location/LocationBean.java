package com.dorrerio.acm.rest.location;

import java.io.Serializable;

public class LocationBean implements Serializable {
	private static final long serialVersionUID = 7750316262717391880L;
	/**
	 * City name only. StationBean holds it as the station's location.
	 */
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
