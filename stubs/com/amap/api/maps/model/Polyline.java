// Stand-in for the AMap 3D map SDK: a polyline on a MapView, which draws it.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Polyline {
	private final View view;
	private final List<Polyline> owner;
	private final PolylineOptions options;
	private boolean visible = true;

	/** owner is the map's list of polylines, which remove() takes this one out of. */
	public Polyline(View view, List<Polyline> owner, PolylineOptions options) {
		this.view = view;
		this.owner = owner;
		this.options = options;
	}

	public void remove() {
		owner.remove(this);
		view.invalidate();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		view.invalidate();
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public float getWidth() {
		return options.width;
	}

	public int getColor() {
		return options.color;
	}

	public boolean isDottedLine() {
		return options.dotted;
	}
}
