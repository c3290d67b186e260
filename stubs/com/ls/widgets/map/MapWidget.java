// Stand-in for the offline tile map widget (mAppWidget): a View showing the map of a folder <root>,
// described by <root>/<name>.xml (Image TileSize/Format, Size Width/Height, optional
// CalibrationRect) with tiles <root>/<name>_files/<level>/<col>_<row>.<format>; the largest level
// is the full map size (ceil(log2(max(width, height)))) and each level below halves it. It keeps
// layers of map objects, scrolls (a map point stays at the view's centre), zooms by whole levels
// and reports taps (with the touched objects), double taps, long presses, scrolls, zooms and loaded
// tiles to the app's listeners. Drawing is plain: the tiles of the current level, then the objects.
package com.ls.widgets.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ls.widgets.map.config.GPSConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapDoubleTapListener;
import com.ls.widgets.map.interfaces.OnMapLongClickListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTilesFinishedLoadingListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.MapCalibrationData;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapWidget extends View {
	private final OfflineMapConfig config = new OfflineMapConfig();
	private final Map<Long, MapLayer> layers = new LinkedHashMap<Long, MapLayer>();
	private final List<MapEventsListener> eventsListeners = new ArrayList<MapEventsListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;
	private File root;
	private int mapWidth;
	private int mapHeight;
	private int tileSize;
	private String format;
	private int maxLevel;
	private int zoom;
	private float centerX;
	private float centerY;
	private Bitmap[][] tiles;
	private int tilesLevel;
	private OnMapTilesFinishedLoadingListener tilesListener;
	private OnMapTouchListener touchListener;
	private OnMapScrollListener scrollListener;
	private OnMapDoubleTapListener doubleTapListener;
	private OnMapLongClickListener longClickListener;

	private final Runnable loadTiles = new Runnable() {
		@Override
		public void run() {
			int level = Math.min(zoom, maxLevel);
			double factor = Math.pow(2, level - maxLevel);
			int cols = (int) Math.ceil(Math.ceil(mapWidth * factor) / tileSize);
			int rows = (int) Math.ceil(Math.ceil(mapHeight * factor) / tileSize);
			Bitmap[][] loaded = new Bitmap[cols][rows];
			File dir = new File(root, root.getName() + "_files/" + level);
			for (int c = 0; c < cols; c++) {
				for (int r = 0; r < rows; r++) {
					File tile = new File(dir, c + "_" + r + "." + format);
					if (tile.exists()) {
						loaded[c][r] = BitmapFactory.decodeFile(tile.getPath());
					}
				}
			}
			tiles = loaded;
			tilesLevel = level;
			invalidate();
			if (tilesListener != null) {
				tilesListener.onMapTilesFinishedLoading();
			}
		}
	};

	/** Throws when the folder holds no readable map description. */
	public MapWidget(Bundle savedInstanceState, Context context, File rootMapFolder, int initialZoom) {
		super(context);
		zoom = initialZoom;
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onTouch(MapWidget.this, touchEvent(e));
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleTapListener == null || !doubleTapListener.onDoubleTap(MapWidget.this, touchEvent(e))) {
					zoomIn();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener == null || !longClickListener.onLongClick(MapWidget.this, touchEvent(e))) {
					performLongClick();
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				centerX += dx / getScale();
				centerY += dy / getScale();
				applyScroll();
				return true;
			}
		});
		updateMapResouce(rootMapFolder);
	}

	/** Shows the map of another folder (same layout as the constructor's), keeping zoom, scroll and layers. */
	public void updateMapResouce(File rootMapFolder) {
		try {
			InputStream in = new FileInputStream(new File(rootMapFolder, rootMapFolder.getName() + ".xml"));
			try {
				readDescription(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("No map in " + rootMapFolder, e);
		}
		root = rootMapFolder;
		maxLevel = 32 - Integer.numberOfLeadingZeros(Math.max(mapWidth, mapHeight) - 1);
		tiles = null;
		reloadTiles();
	}

	private void readDescription(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		Pair<Point, Location> topLeft = null;
		Pair<Point, Location> bottomRight = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("Image".equals(parser.getName())) {
				tileSize = Integer.parseInt(parser.getAttributeValue(null, "TileSize"));
				format = parser.getAttributeValue(null, "Format");
			} else if ("Size".equals(parser.getName())) {
				mapWidth = Integer.parseInt(parser.getAttributeValue(null, "Width"));
				mapHeight = Integer.parseInt(parser.getAttributeValue(null, "Height"));
			} else if ("Point".equals(parser.getName())) {
				Point point = new Point(Integer.parseInt(parser.getAttributeValue(null, "x")),
						Integer.parseInt(parser.getAttributeValue(null, "y")));
				Location location = new Location("config");
				location.setLatitude(Double.parseDouble(parser.getAttributeValue(null, "lat")));
				location.setLongitude(Double.parseDouble(parser.getAttributeValue(null, "lon")));
				if ("1".equals(parser.getAttributeValue(null, "topLeft"))) {
					topLeft = new Pair<Point, Location>(point, location);
				} else {
					bottomRight = new Pair<Point, Location>(point, location);
				}
			}
		}
		if (topLeft != null && bottomRight != null) {
			config.getGpsConfig().setGeoArea(new MapCalibrationData(topLeft, bottomRight));
		}
	}

	private void reloadTiles() {
		handler.removeCallbacks(loadTiles);
		handler.post(loadTiles);
	}

	public OfflineMapConfig getConfig() {
		return config;
	}

	public GPSConfig getGpsConfig() {
		return config.getGpsConfig();
	}

	/** Map pixels times the scale are the pixels of the current zoom level. */
	public float getScale() {
		return (float) Math.pow(2, zoom - maxLevel);
	}

	/** Scrolls so that the map point (x, y) is at the view's centre. */
	public void scrollMapTo(int x, int y) {
		centerX = x;
		centerY = y;
		applyScroll();
	}

	public void scrollMapTo(Location location) {
		MapCalibrationData calibration = getGpsConfig().getCalibration();
		if (calibration != null) {
			Point point = new Point();
			calibration.translate(location, point);
			scrollMapTo(point.x, point.y);
		}
	}

	public void centerMap() {
		scrollMapTo(mapWidth / 2, mapHeight / 2);
	}

	/**
	 * The library can also zoom out. Nothing here does, so onPreZoomOut and onPostZoomOut are
	 * never called.
	 */
	public void zoomIn() {
		if (zoom >= config.getMaxZoomLevelLimit()) {
			return;
		}
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPreZoomIn();
		}
		zoom++;
		applyScroll();
		if (Math.min(zoom, maxLevel) != tilesLevel) {
			reloadTiles();
		}
		invalidate();
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPostZoomIn();
		}
	}

	private void applyScroll() {
		float scale = getScale();
		scrollTo(Math.round(centerX * scale - getWidth() / 2f), Math.round(centerY * scale - getHeight() / 2f));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyScroll();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolledEvent(this, new MapScrolledEvent(oldl - l, oldt - t));
		}
	}

	public Layer createLayer(long id) {
		MapLayer layer = new MapLayer();
		layers.put(id, layer);
		return layer;
	}

	public Layer getLayerById(long id) {
		return layers.get(id);
	}

	public void setOnMapTilesFinishLoadingListener(OnMapTilesFinishedLoadingListener listener) {
		tilesListener = listener;
	}

	public void addMapEventsListener(MapEventsListener listener) {
		eventsListeners.add(listener);
	}

	/** This plain widget does not track the device's position, so the listener is never called. */
	public void setOnLocationChangedListener(OnLocationChangedListener listener) {
	}

	public void setOnDoubleTapListener(OnMapDoubleTapListener listener) {
		doubleTapListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapScrolledListener(OnMapScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}

	private MapTouchedEvent touchEvent(MotionEvent e) {
		int screenX = (int) e.getX();
		int screenY = (int) e.getY();
		int x = screenX + getScrollX();
		int y = screenY + getScrollY();
		float scale = getScale();
		ArrayList<ObjectTouchEvent> touched = new ArrayList<ObjectTouchEvent>();
		for (Map.Entry<Long, MapLayer> entry : layers.entrySet()) {
			if (!entry.getValue().visible) {
				continue;
			}
			for (MapObject object : entry.getValue().objects) {
				object.scaleTo(scale);
				if (object.isTouched(x, y)) {
					touched.add(new ObjectTouchEvent(entry.getKey(), object.getId()));
				}
			}
		}
		return new MapTouchedEvent(Math.round(x / scale), Math.round(y / scale), screenX, screenY, touched);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap[][] shown = tiles;
		if (shown != null) {
			float f = (float) Math.pow(2, zoom - tilesLevel);
			float step = tileSize * f;
			for (int c = 0; c < shown.length; c++) {
				for (int r = 0; r < shown[c].length; r++) {
					Bitmap tile = shown[c][r];
					if (tile != null) {
						canvas.drawBitmap(tile, null, new RectF(c * step, r * step, c * step + tile.getWidth() * f,
								r * step + tile.getHeight() * f), null);
					}
				}
			}
		}
		float scale = getScale();
		for (MapLayer layer : layers.values()) {
			if (layer.visible) {
				for (MapObject object : layer.objects) {
					object.scaleTo(scale);
					object.draw(canvas);
				}
			}
		}
	}

	private class MapLayer implements Layer {
		final List<MapObject> objects = new ArrayList<MapObject>();
		boolean visible = true;

		@Override
		public void addMapObject(MapObject object) {
			objects.add(object);
			invalidate();
		}

		@Override
		public void clearAll() {
			objects.clear();
			invalidate();
		}

		@Override
		public void setVisible(boolean visible) {
			this.visible = visible;
			invalidate();
		}
	}
}
