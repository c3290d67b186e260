// Stand-in for the offline tile map widget (mAppWidget): told of a new position of the device on the map.
package com.ls.widgets.map.interfaces;

import android.location.Location;

import com.ls.widgets.map.MapWidget;

public interface OnLocationChangedListener {
	void onLocationChanged(MapWidget v, Location location);
}
