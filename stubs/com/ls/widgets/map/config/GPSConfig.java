// Stand-in for the offline tile map widget (mAppWidget): the map's geographic calibration.
package com.ls.widgets.map.config;

import com.ls.widgets.map.utils.MapCalibrationData;

public class GPSConfig {
	private MapCalibrationData calibration;

	public void setGeoArea(MapCalibrationData calibration) {
		this.calibration = calibration;
	}

	public MapCalibrationData getCalibration() {
		return calibration;
	}
}
