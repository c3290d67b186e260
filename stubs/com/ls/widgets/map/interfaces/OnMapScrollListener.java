// Stand-in for the offline tile map widget (mAppWidget): told each time the map scrolls.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapScrolledEvent;

public interface OnMapScrollListener {
	void onScrolledEvent(MapWidget v, MapScrolledEvent event);
}
