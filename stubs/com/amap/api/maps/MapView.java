// Stand-in for the AMap 3D map SDK: the map view (a real View, inflatable from XML). It draws a
// plain background with the polylines and markers of its AMap, pans on a drag, and turns a tap on a
// marker into the marker click listener's call and then the info window, a tap on that window into
// the info window click listener's call, and a long press on a draggable marker into a drag.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
	private static final int DEFAULT_MARKER_SIZE = 32;

	private final AMap map = new AMap(this);
	private final GestureDetector gestures;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean panning;
	private Marker dragged;
	private Marker infoMarker;
	private View infoWindow;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				panning = true;
				map.moveCamera(map.fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), map.getCameraPosition().zoom);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Marker marker = markerAt(e.getX(), e.getY());
				if (marker != null && marker.isDraggable()) {
					dragged = marker;
					if (map.markerDragListener != null) {
						map.markerDragListener.onMarkerDragStart(marker);
					}
				}
			}
		});
	}

	public AMap getMap() {
		return map;
	}

	/** The plain map keeps no state of its own across the host's lifecycle, so these do nothing. */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (dragged != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				dragged.setPosition(map.fromScreen(event.getX(), event.getY()));
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDrag(dragged);
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				Marker marker = dragged;
				dragged = null;
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDragEnd(marker);
				}
			}
			return true;
		}
		gestures.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
			panning = false;
			map.cameraFinished();
		}
		return true;
	}

	private void tap(float x, float y) {
		Marker marker = markerAt(x, y);
		if (marker == null) {
			hideInfoWindow(infoMarker);
		} else if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
			showInfoWindow(marker);
		}
	}

	private void showInfoWindow(final Marker marker) {
		hideInfoWindow(infoMarker);
		View window = map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			View contents = map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoContents(marker);
			if (contents == null) {
				// The default window shows only the title. AMap's default also shows the marker's
				// snippet, which this stub does not keep.
				TextView title = new TextView(getContext());
				title.setTextColor(Color.BLACK);
				title.setText(marker.getTitle());
				contents = title;
			}
			FrameLayout frame = new FrameLayout(getContext());
			frame.setBackgroundColor(Color.WHITE);
			frame.setPadding(16, 12, 16, 12);
			frame.addView(contents);
			window = frame;
		}
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.infoWindowClickListener != null) {
					map.infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoMarker = marker;
		infoWindow = window;
		addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Removes the info window if it is the given marker's (called by Marker). */
	public void hideInfoWindow(Marker marker) {
		if (marker != null && marker == infoMarker) {
			removeView(infoWindow);
			infoMarker = null;
			infoWindow = null;
		}
	}

	private Marker markerAt(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			if (marker.isVisible() && bounds(marker).contains(x, y)) {
				return marker;
			}
		}
		return null;
	}

	private RectF bounds(Marker marker) {
		PointF p = map.toScreen(marker.getPosition());
		Bitmap icon = marker.getIcon();
		int w = icon == null ? DEFAULT_MARKER_SIZE : icon.getWidth();
		int h = icon == null ? DEFAULT_MARKER_SIZE : icon.getHeight();
		float left = p.x - marker.getAnchorU() * w;
		float top = p.y - marker.getAnchorV() * h;
		return new RectF(left, top, left + w, top + h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindow != null) {
			RectF icon = bounds(infoMarker);
			int x = Math.round(icon.centerX() - infoWindow.getMeasuredWidth() / 2f);
			int y = Math.round(icon.top) - infoWindow.getMeasuredHeight();
			infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			if (!line.isVisible() || line.getPoints().isEmpty()) {
				continue;
			}
			Path path = new Path();
			for (int i = 0; i < line.getPoints().size(); i++) {
				PointF p = map.toScreen(line.getPoints().get(i));
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[]{line.getWidth() * 2, line.getWidth()}, 0) : null);
			canvas.drawPath(path, paint);
		}
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		for (Marker marker : map.markers) {
			if (!marker.isVisible()) {
				continue;
			}
			RectF r = bounds(marker);
			if (marker.getIcon() != null) {
				canvas.drawBitmap(marker.getIcon(), r.left, r.top, null);
			} else {
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
			}
		}
	}
}
