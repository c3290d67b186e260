// Stand-in for the offline tile map widget (mAppWidget): makes the pivot point of a drawable, the point of it that stands
// on the object's map position.
package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class PivotFactory {
	public enum PivotPosition {
		PIVOT_CENTER
	}

	public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
		return new Point(drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
	}
}
