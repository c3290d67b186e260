// Stand-in for the AMap 3D map SDK: the map shown by a MapView. It keeps the markers, polylines,
// camera and settings the app gives it, and calls the app's listeners as a map does: camera change
// and finish after a camera move (posted, as after an animation) or a pan; the MapView calls the
// marker, info window and drag listeners.
package com.amap.api.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	/**
	 * AMap's CancelableCallback also has onCancel(), which this stub lacks because its camera
	 * moves are never interrupted.
	 */
	public interface CancelableCallback {
		void onFinish();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
	OnCameraChangeListener cameraChangeListener;
	OnMarkerClickListener markerClickListener;
	OnMarkerDragListener markerDragListener;
	OnInfoWindowClickListener infoWindowClickListener;
	InfoWindowAdapter infoWindowAdapter;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The plain map draws no location layer, so this changes nothing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(view, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(view, polylines, options);
		polylines.add(polyline);
		view.invalidate();
		return polyline;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * The camera jumps in one step, so onCameraChange fires once. AMap animates, calling
	 * onCameraChange repeatedly along the way.
	 */
	public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				moveCamera(update.target, update.zoom);
				cameraFinished();
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	void moveCamera(LatLng target, float zoom) {
		camera = new CameraPosition(target, zoom);
		view.invalidate();
		view.requestLayout();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	void cameraFinished() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** Web Mercator: the world is 256 * 2^zoom pixels wide, with the camera target at the view's centre. */
	PointF toScreen(LatLng p) {
		double size = 256 * Math.pow(2, camera.zoom);
		return new PointF((float) ((worldX(p.longitude) - worldX(camera.target.longitude)) * size + view.getWidth() / 2f),
				(float) ((worldY(p.latitude) - worldY(camera.target.latitude)) * size + view.getHeight() / 2f));
	}

	LatLng fromScreen(float x, float y) {
		double size = 256 * Math.pow(2, camera.zoom);
		double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2f) / size;
		double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2f) / size;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
	}

	private static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
