// Stand-in for the offline tile map widget (mAppWidget): told when the tiles of the current zoom level are loaded.
package com.ls.widgets.map.interfaces;

public interface OnMapTilesFinishedLoadingListener {
	void onMapTilesFinishedLoading();
}
