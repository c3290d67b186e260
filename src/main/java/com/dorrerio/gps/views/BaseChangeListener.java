/*
 * Callbacks for sensor angle changes on two axes and for location refreshes.
 */
package com.dorrerio.gps.views;

public interface BaseChangeListener {
	void sensorXChange(float degress);

	void sensorYChange(float degress);

	void locationChange(OwnLocation locationRefresh);
}
