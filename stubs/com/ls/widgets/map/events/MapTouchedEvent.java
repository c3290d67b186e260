// Stand-in for the offline tile map widget (mAppWidget): a touch, in map coordinates (unscaled map pixels) and screen
// coordinates (view pixels), with the touchable objects under it, bottom-most first.
package com.ls.widgets.map.events;

import java.util.ArrayList;

public class MapTouchedEvent {
	private final int mapX;
	private final int mapY;
	private final int screenX;
	private final int screenY;
	private final ArrayList<ObjectTouchEvent> touchedObjects;

	public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjects) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = screenX;
		this.screenY = screenY;
		this.touchedObjects = touchedObjects;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
		return touchedObjects;
	}
}
