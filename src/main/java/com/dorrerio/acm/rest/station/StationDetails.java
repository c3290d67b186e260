package com.dorrerio.acm.rest.station;

import com.dorrerio.acm.rest.attachment.AttachmentBean;

/**
 * A station with its offline map: mapX/mapY is the station pixel on the 2048 map background.
 */
public class StationDetails extends StationBean {
	private String description;
	private String telephone;
	private String address;
	private AttachmentBean innerImage;
	/**
	 * The property name is mapBackgroud as spelled. Accessor-based mapping uses that exact
	 * spelling.
	 */
	private AttachmentBean mapBackgroud;
	private AttachmentBean mapIcon;
	/**
	 * Ints default to 0, so a station whose position was never set draws at the background's
	 * top-left corner.
	 */
	private int mapX;
	private int mapY;
	/**
	 * Defaults to 0f when unset. Check it before using it as a divisor.
	 */
	private float mapScale;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public AttachmentBean getInnerImage() {
		return innerImage;
	}

	public void setInnerImage(AttachmentBean innerImage) {
		this.innerImage = innerImage;
	}

	public AttachmentBean getMapBackgroud() {
		return mapBackgroud;
	}

	public void setMapBackgroud(AttachmentBean mapBackgroud) {
		this.mapBackgroud = mapBackgroud;
	}

	public AttachmentBean getMapIcon() {
		return mapIcon;
	}

	public void setMapIcon(AttachmentBean mapIcon) {
		this.mapIcon = mapIcon;
	}

	public int getMapX() {
		return mapX;
	}

	public void setMapX(int mapX) {
		this.mapX = mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setMapY(int mapY) {
		this.mapY = mapY;
	}

	public float getMapScale() {
		return mapScale;
	}

	public void setMapScale(float mapScale) {
		this.mapScale = mapScale;
	}
}
