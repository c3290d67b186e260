// Stand-in for the offline tile map widget (mAppWidget): told of a tap, with the touchable objects under it.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

public interface OnMapTouchListener {
	void onTouch(MapWidget v, MapTouchedEvent event);
}
