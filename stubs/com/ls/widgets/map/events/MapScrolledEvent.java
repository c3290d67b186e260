// Stand-in for the offline tile map widget (mAppWidget): how far the map content moved on screen in one scroll (the opposite of the view's scroll
// change).
package com.ls.widgets.map.events;

public class MapScrolledEvent {
	private final int dx;
	private final int dy;

	public MapScrolledEvent(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int getDX() {
		return dx;
	}

	public int getDY() {
		return dy;
	}
}
