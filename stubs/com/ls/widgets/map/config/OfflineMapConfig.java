// Stand-in for the offline tile map widget (mAppWidget): a map widget's settings. The plain widget zooms in by double tap
// or zoomIn() only, up to the max zoom level; it has no pinch zoom, fling, zoom buttons or zoom-out
// gesture, so those settings change nothing.
package com.ls.widgets.map.config;

public class OfflineMapConfig {
	private final GPSConfig gpsConfig = new GPSConfig();
	private int maxZoomLevelLimit = Integer.MAX_VALUE;

	public GPSConfig getGpsConfig() {
		return gpsConfig;
	}

	public void setMaxZoomLevelLimit(int level) {
		maxZoomLevelLimit = level;
	}

	public int getMaxZoomLevelLimit() {
		return maxZoomLevelLimit;
	}

	public void setMinZoomLevelLimit(int level) {
	}

	public void setPinchZoomEnabled(boolean enabled) {
	}

	public void setFlingEnabled(boolean enabled) {
	}

	public void setZoomBtnsVisible(boolean visible) {
	}
}
