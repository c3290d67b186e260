// Stand-in for the AMap 3D map SDK: the map's on-screen controls. The plain MapView draws no
// controls, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings {
	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
