// Stand-in for the offline tile map widget (mAppWidget): told of a double tap; returning false lets the map zoom in.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

public interface OnMapDoubleTapListener {
	boolean onDoubleTap(MapWidget v, MapTouchedEvent event);
}
