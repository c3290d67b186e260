// Stand-in for the AMap 3D map SDK: a marker on a MapView (which draws it, hit-tests it and shows
// its info window).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.amap.api.maps.MapView;

public class Marker {
	private static int count;

	private final String id = "Marker" + (++count);
	private final MapView view;
	private final MarkerOptions options;
	private LatLng position;
	private boolean visible = true;

	public Marker(MapView view, MarkerOptions options) {
		this.view = view;
		this.options = options;
		position = options.position;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		view.invalidate();
		view.requestLayout();
	}

	public String getTitle() {
		return options.title;
	}

	public boolean isDraggable() {
		return options.draggable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			hideInfoWindow();
		}
		view.invalidate();
	}

	public void hideInfoWindow() {
		view.hideInfoWindow(this);
	}

	/** The icon, or null when none was given. */
	public Bitmap getIcon() {
		return options.icon == null ? null : options.icon.getBitmap();
	}

	public float getAnchorU() {
		return options.anchorU;
	}

	public float getAnchorV() {
		return options.anchorV;
	}
}
