// Stand-in for the offline tile map widget (mAppWidget): an object on a map layer, drawn as its
// drawable with the pivot point on its map position; a scalable drawable grows with the map scale.
package com.ls.widgets.map.model;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MapObject {
	private final Object id;
	private final Drawable drawable;
	private final Point position;
	private final Point pivot;
	private final boolean touchable;
	private final boolean scalable;
	private boolean lineModel;
	/** The map scale, and the position in scaled map pixels, the object is drawn at. */
	protected float scale = 1;
	protected Point posScaled = new Point();

	public MapObject(Object id) {
		this(id, null, 0, 0, 0, 0, false, false);
	}

	public MapObject(Object id, Drawable drawable, Point position, Point pivot, boolean touchable, boolean scalable) {
		this(id, drawable, position.x, position.y, pivot.x, pivot.y, touchable, scalable);
	}

	public MapObject(Object id, Drawable drawable, int x, int y, int pivotX, int pivotY, boolean touchable, boolean scalable) {
		this.id = id;
		this.drawable = drawable;
		position = new Point(x, y);
		pivot = new Point(pivotX, pivotY);
		this.touchable = touchable;
		this.scalable = scalable;
		scaleTo(1);
	}

	public Object getId() {
		return id;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	/** A line object draws itself in its own draw, so its drawable is never hit by a touch. */
	public void setLineModel(boolean lineModel) {
		this.lineModel = lineModel;
	}

	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.setBounds(bounds());
			drawable.draw(canvas);
		}
	}

	/** Sets the map scale to draw at (called by MapWidget). */
	public void scaleTo(float scale) {
		this.scale = scale;
		posScaled.set(Math.round(position.x * scale), Math.round(position.y * scale));
	}

	/** Whether this touchable object covers (x, y) in scaled map pixels (called by MapWidget). */
	public boolean isTouched(int x, int y) {
		return touchable && !lineModel && drawable != null && bounds().contains(x, y);
	}

	private Rect bounds() {
		float f = scalable ? scale : 1;
		int left = posScaled.x - Math.round(pivot.x * f);
		int top = posScaled.y - Math.round(pivot.y * f);
		return new Rect(left, top, left + Math.round(drawable.getIntrinsicWidth() * f),
				top + Math.round(drawable.getIntrinsicHeight() * f));
	}
}
