package com.dorrerio.project.utils;

import android.location.Location;

/**
 * A pin on the station map: a point of interest placed by its location, or the station placed by
 * its map position. type is the point's server type, or "StationBean".
 */
public class MapObjectModel {

	private int id;
	private int x;
	private int y;
	private Location location;
	private String caption;
	private String type;
	private String lineData;

	/**
	 * Leaves x and y at 0 until setX and setY place it on the screen.
	 */
	public MapObjectModel(int id, Location location, String caption, String type) {
		this.id = id;
		this.location = location;
		this.caption = caption;
		this.type = type;
	}

	/**
	 * Leaves location null.
	 */
	public MapObjectModel(int id, int x, int y, String caption, String type) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.caption = caption;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Location getLocation() {
		return location;
	}

	public String getCaption() {
		return caption;
	}

	public String getType() {
		return type;
	}

	/**
	 * The route from the station as JSON [[x,y],...].
	 */
	public String getLineData() {
		// null until setLineData is called.
		return lineData;
	}

	public void setLineData(String lineData) {
		this.lineData = lineData;
	}
}
