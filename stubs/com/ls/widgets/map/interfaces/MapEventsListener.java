// Stand-in for the offline tile map widget (mAppWidget): told before and after the map zooms.
package com.ls.widgets.map.interfaces;

public interface MapEventsListener {
	void onPreZoomIn();

	void onPostZoomIn();

	void onPreZoomOut();

	void onPostZoomOut();
}
