// Stand-in for the AMap location SDK: a location fix with the address of the place it was taken
// at.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province;
	private String city;
	private String district;
	private String adCode;

	public AMapLocation(String provider) {
		super(provider);
	}

	void setAddress(String province, String city, String district, String adCode) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.adCode = adCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}
}
