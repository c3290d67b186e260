// Stand-in for the offline tile map widget (mAppWidget): told of a long press; returning false passes it on to the view's long click listener.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

public interface OnMapLongClickListener {
	boolean onLongClick(MapWidget v, MapTouchedEvent event);
}
