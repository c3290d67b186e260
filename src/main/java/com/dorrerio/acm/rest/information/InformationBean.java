package com.dorrerio.acm.rest.information;

import com.dorrerio.acm.rest.attachment.AttachmentBean;
import java.io.Serializable;
import java.util.Collection;

/**
 * A point of interest near a station; type is the server class name, such as FoodInformation.
 */
public class InformationBean implements Serializable {
	/**
	 * Keep this value while changes stay compatible. When written, tags must hold a Serializable
	 * collection or serialization throws.
	 */
	private static final long serialVersionUID = 4316095640934862147L;
	private Long objectId;
	private String name;
	private String type;
	private String address;
	/**
	 * Primitive doubles, so an unset position reads 0.0 rather than null.
	 * MapCalibrationData.translate maps it like any real point.
	 */
	private double latitude;
	private double longitude;
	private String content;
	private String telephone;
	private String priceDescription;
	private String regularbus;
	private String charteredbus;
	private String selfdriving;
	/**
	 * A boxed Long that may be null, so check it before unboxing.
	 */
	private Long priority;
	/**
	 * The collection passed in is kept, not copied, and may be null.
	 */
	private Collection<String> tags;
	/**
	 * Null until set, so check it before reading its url.
	 */
	private AttachmentBean mapIcon;
	private String stationMapData;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPriceDescription() {
		return priceDescription;
	}

	public void setPriceDescription(String priceDescription) {
		this.priceDescription = priceDescription;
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

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Collection<String> getTags() {
		return tags;
	}

	public void setTags(Collection<String> tags) {
		this.tags = tags;
	}

	public AttachmentBean getMapIcon() {
		return mapIcon;
	}

	public void setMapIcon(AttachmentBean mapIcon) {
		this.mapIcon = mapIcon;
	}

	public String getStationMapData() {
		return stationMapData;
	}

	public void setStationMapData(String stationMapData) {
		this.stationMapData = stationMapData;
	}
}
