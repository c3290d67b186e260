// Stand-in for the offline tile map widget (mAppWidget): a touched map object: its layer and its id.
package com.ls.widgets.map.events;

public class ObjectTouchEvent {
	private final long layerId;
	private final Object objectId;

	public ObjectTouchEvent(long layerId, Object objectId) {
		this.layerId = layerId;
		this.objectId = objectId;
	}

	public long getLayerId() {
		return layerId;
	}

	public Object getObjectId() {
		return objectId;
	}
}
