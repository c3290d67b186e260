/*
 * Detailed travel information that adds to InformationDetails the recommend flag and transport
 * strings of TravelInformationBean, plus price, opening-time and telephone text and a location. It
 * inherits the images and the priority ordering from InformationDetails. It shares no supertype
 * with TravelInformationBean for the common fields, so converting between the two copies each
 * field by hand.
 */
package com.dorrerio.acm.rest.information;

import com.dorrerio.acm.rest.location.LocationBean;

public class TravelInformationDetails extends InformationDetails {

	private static final long serialVersionUID = -2398750429620512837L;
	
	/**
	 * Starts as the text "false", as in TravelInformationBean, so details built without a value
	 * still carry a non-null flag that is compared as a string.
	 */
	private String isRecommend = String.valueOf(false);;
	private String regularbus;
	private String charteredbus;
	private String selfdriving;
	private String priceDescription;
	private String openTiemDescription;
	private String telephone;
	/**
	 * Kept by reference and null until a location is set.
	 */
	private LocationBean location;

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getRegularbus() {
		return regularbus;
	}

	public void setRegularbus(String regularbus) {
		this.regularbus = regularbus;
	}

	public String getCharteredbus() {
		return charteredbus;
	}

	public void setCharteredbus(String charteredbus) {
		this.charteredbus = charteredbus;
	}

	public String getSelfdriving() {
		return selfdriving;
	}

	public void setSelfdriving(String selfdriving) {
		this.selfdriving = selfdriving;
	}

	public String getPriceDescription() {
		return priceDescription;
	}

	public void setPriceDescription(String priceDescription) {
		this.priceDescription = priceDescription;
	}

	public String getOpenTiemDescription() {
		return openTiemDescription;
	}

	public void setOpenTiemDescription(String openTiemDescription) {
		this.openTiemDescription = openTiemDescription;
	}
	
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}
}
