package com.dorrerio.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.gps.views.PoiLayout;
import com.dorrerio.project.activitys.FindFoodActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.NearPlaceActivity;
import com.dorrerio.project.activitys.ScanViewActivity;
import com.dorrerio.project.activitys.StationListActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.utils.MapPicTileUtil;
import com.ls.widgets.map.MapWidget;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stations (choose, station tab, list, detail, timetable), the surround tab's station map and the
 * places nearby (by type, foods/hotels, detail, AR finder).
 */
public class StationJobsTest extends AppTest {

	@Test
	public void stationTabListsNearestFirstAndOpensItsTimetable() throws Exception {
		// The fix is set before main starts, so stations are ordered by distance from it.
		fix(30.70, 104.08, null);
		MainActivity main = open(MainActivity.class, new Intent());
		ListView list = (ListView) stationTab(main).findViewById(R.id.stations_lists);
		// Five stations. The nearest is 408 m away, the farthest 1658 km.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("城北客运中心  408m", row(list, 0));
		assertTrue(row(list, 4).startsWith("上海长途汽车客运总站  1658km"));
		// The nearest station becomes the application's current one.
		assertEquals("城北客运中心", OwnApplication.getInstance().getStationDetails().getName());

		shadowOf(list).performItemClick(0);
		Activity table = next(main);
		settle();
		assertEquals("城北客运中心", title(table));
		ListView plans = (ListView) table.findViewById(R.id.listView1);
		// the first plan's type heads the top group, the other type the bottom one
		String[] rows = {"省内班线", "绵阳", "广元", "省际班线", "西安"};
		assertEquals(rows.length, plans.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			assertTrue(i + ": " + row(plans, i), row(plans, i).startsWith(rows[i]));
		}
		// Row 1 is the first plan. Its price shows the currency sign and one decimal.
		assertTrue(row(plans, 1).contains("￥52.0"));
	}

	@Test
	public void stationListOpensTimetable() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		// the page's own view (the list's parent) opens the full list
		((View) stationTab(main).findViewById(R.id.stations_lists).getParent()).performClick();
		Activity stations = next(main);
		assertEquals(StationListActivity.class, stations.getClass());
		settle();
		ListView list = (ListView) stations.findViewById(R.id.listView1);
		assertEquals(5, list.getAdapter().getCount());
		// The full list opens on a different first station than the distance-ordered tab. Its row
		// 1 is the one opened.
		assertEquals("新南门汽车站", row(list, 0));
		shadowOf(list).performItemClick(1);
		Activity table = next(stations);
		assertEquals("城北客运中心", title(table));
	}

	@Test
	public void chooseStationByCityAndNameThenSurroundShowsIt() throws Exception {
		// The city extra sets the chooser's city, and the nearest station in it becomes current.
		fix(39.88, 116.31, "北京市");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Fragment surround = surround(main);
		assertEquals("六里桥长途客运站", OwnApplication.getInstance().getStationDetails().getName());
		// A place is tapped now so a route from this station exists before the station changes.
		tapPlace(map(surround));

		surround.getView().findViewById(R.id.left_btn).performClick();
		Activity select = next(main);
		settle();
		assertEquals("当前-六里桥长途客运站", title(select));
		assertEquals("北京", ((TextView) select.findViewById(R.id.city_name_tv)).getText().toString());
		AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.station_grid);
		assertEquals(1, grid.getAdapter().getCount());

		select.findViewById(R.id.select_city_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.pop_lists);
		assertEquals("成都", row(cities, 0));
		shadowOf(cities).performItemClick(0);
		assertFalse(popup.isShowing());
		// The first city shows three stations. Typing a name part then filters the grid to one.
		assertEquals(3, grid.getAdapter().getCount());
		((EditText) select.findViewById(R.id.station_name)).setText("城北");
		assertEquals(1, grid.getAdapter().getCount());

		shadowOf(grid).performItemClick(0);
		settle();
		assertTrue(select.isFinishing());
		assertEquals("城北客运中心", OwnApplication.getInstance().getStationDetails().getName());
		// The surround tab must show the newly chosen station after a pause and resume.
		controller.pause().resume();
		assertEquals("城北客运中心", shown(surround));
		// only the route of the place tapped now is drawn, not the one of the station left
		MapWidget map = map(surround);
		tapPlace(map);
		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		// One painted path: the route of the station left must not be drawn as well.
		assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
	}

	@Test
	public void surroundMapPinsShowPopupAndStationPinOpensStationDetail() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		Fragment surround = surround(main);
		MapWidget map = map(surround);
		String dir = new MapPicTileUtil("station" + OwnApplication.getInstance().getStationDetails().getObjectId(), main).getSavePath();
		// The stored map holds 64 tile files at level 11.
		assertEquals(64, new File(dir, new File(dir).getName() + "_files/11").list().length);

		// a place pin shows its name above it; a tap on empty map hides it
		List<InformationBean> places = OwnApplication.getInstance().getInformationBeans();
		assertEquals(54, places.size());
		InformationBean place = null;
		Point at = null;
		for (InformationBean p : places) {
			at = screen(map, p);
			// Keeps pins 20 px inside the edges and over 100 px from the centre, where the station
			// pin sits, so the tap hits only this place.
			if (at.x > 20 && at.x < map.getWidth() - 20 && at.y > 20 && at.y < map.getHeight() - 20
					&& Math.hypot(at.x - map.getWidth() / 2, at.y - map.getHeight() / 2) > 100) {
				place = p;
				break;
			}
		}
		tap(map, at.x, at.y);
		ViewGroup mapLayout = (ViewGroup) surround.getView().findViewById(R.id.map_layout);
		assertEquals(place.getName(), popupText(mapLayout));
		// A point over 45 px from every pin and 100 px from the centre, so the tap hits nothing.
		Point empty = emptySpot(map, places);
		tap(map, empty.x, empty.y);
		assertNull(popupText(mapLayout));

		// the buttons over the map take their touches
		touch(main, surround.getView().findViewById(R.id.time_click));
		Activity table = next(main);
		assertEquals("新南门汽车站", title(table));

		// The centre is the station pin, which opens the station detail.
		tap(map, map.getWidth() / 2, map.getHeight() / 2);
		Activity detail = next(main);
		settle();
		assertEquals("新南门汽车站", title(detail));
		assertEquals("成都市锦江区新南路2号", text(detail, R.id.location_tv));
		assertTrue(text(detail, R.id.station_desc).startsWith("主要发往川南"));
		detail.findViewById(R.id.phone_tv).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-85433609", dial.getDataString());
		detail.findViewById(R.id.touch_image_view).performClick();
		Activity viewer = next(detail);
		assertEquals(ScanViewActivity.class, viewer.getClass());
		viewer.findViewById(R.id.scan_image).performClick();
		assertTrue(viewer.isFinishing());

		// a new main screen shows the stored map before its places come (here they never do)
		server.stop();
		// The server is started again even when an assertion fails, because later tests use it.
		try {
			MainActivity again = open(MainActivity.class, new Intent());
			again.radioGroup.check(R.id.tab_1);
			settle();
			map = map(again.getSupportFragmentManager().findFragmentByTag("index0"));
			// With no places, a tap where no pin is must open nothing. The spot comes from the
			// earlier map, which has the same size.
			tap(map, empty.x, empty.y);
			assertNull(shadowOf(again).getNextStartedActivity());
		} finally {
			server = new server.BackendServer().start(0);
		}
	}

	@Test
	public void nearPlacesByTypeArePagedAndOpenTheirDetail() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		Fragment surround = surround(main);
		View more = surround.getView().findViewById(R.id.more_layout);
		surround.getView().findViewById(R.id.show_more).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		surround.getView().findViewById(R.id.show_more).performClick();
		assertEquals(View.GONE, more.getVisibility());

		surround.getView().findViewById(R.id.layout_find_food).performClick();
		NearPlaceActivity near = (NearPlaceActivity) next(main);
		assertEquals("美食", title(near));
		ListView list = (ListView) near.findViewById(R.id.listView1);
		// A page holds 20 places. Loading more adds 5, making 25, and a top refresh returns to the
		// first 20.
		assertEquals(20, places(list));
		assertTrue(row(list, 0), row(list, 0).matches("龙抄手川菜 小吃 289m到这去"));
		near.buttomRefresh();
		settle();
		assertEquals(25, places(list));
		near.topRefresh();
		settle();
		assertEquals(20, places(list));

		shadowOf(list).performItemClick(1);
		Activity detail = next(near);
		settle();
		assertEquals("甜水面", title(detail));
		assertEquals("人均消费：55元", text(detail, R.id.cost_level));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pagers);
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.spot_layout);
		// Two images give two dots. Moving to page 1 moves the selection with it.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1);
		assertFalse(dots.getChildAt(0).isSelected());
		assertTrue(dots.getChildAt(1).isSelected());

		// "go there" hands the place to the finder, whose marker opens the same place
		list.getAdapter().getView(0, null, list).findViewById(R.id.go_btn).performClick();
		Activity finder = next(near);
		settle();
		ViewGroup markers = (ViewGroup) finder.findViewById(R.id.poi_layout);
		// Only the place handed over becomes a marker.
		assertEquals(1, markers.getChildCount());
		markers.getChildAt(0).performClick();
		Activity place = next(finder);
		settle();
		assertEquals("龙抄手", title(place));
	}

	@Test
	public void findFoodListsFoodsAndHotelsWithTags() throws Exception {
		open(MainActivity.class, new Intent());
		Activity foods = open(FindFoodActivity.class, new Intent().putExtra("type", "foods"));
		assertEquals("找美食", title(foods));
		ListView list = (ListView) foods.findViewById(R.id.listView1);
		assertEquals(20, places(list));
		assertEquals("龙抄手川菜 小吃 ", row(list, 0));
		// pulled down, and a row touched before the page is back
		((FindFoodActivity) foods).topRefresh();
		touch(foods, list.getChildAt(1));
		assertEquals(20, places(list));

		Activity hotels = open(FindFoodActivity.class, new Intent().putExtra("type", "hotels"));
		assertEquals("订酒店", title(hotels));
		list = (ListView) hotels.findViewById(R.id.listView1);
		assertEquals(5, places(list));
		shadowOf(list).performItemClick(0);
		Activity detail = next(hotels);
		settle();
		assertEquals("汉庭酒店", title(detail));
		assertEquals("最低消费：160元   最高消费：340元", text(detail, R.id.cost_level));
	}

	@Test
	public void finderMarkersFollowTheHeadingAndOpenTheirPlace() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor must be registered before the finder opens, or it has no orientation to
		// follow.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		MainActivity main = open(MainActivity.class, new Intent());
		Fragment surround = surround(main);
		touch(main, surround.getView().findViewById(R.id.jump_to_navigation));
		Activity finder = next(main);
		settle();
		ViewGroup markers = (ViewGroup) finder.findViewById(R.id.poi_layout);
		// One marker per place, 54 in all.
		assertEquals(54, markers.getChildCount());

		// facing a marker's bearing centres it; facing away moves it off screen
		PoiLayout marker = (PoiLayout) markers.getChildAt(0);
		int width = finder.getResources().getDisplayMetrics().widthPixels;
		// A heading of 360 minus the bearing centres the marker. A bearing of 90 takes a heading
		// of 270, within 1 px.
		heading(sensors, orientation, 360 - marker.getLastaZimuthDegree());
		assertEquals((width - marker.getWidth()) / 2f, marker.getX(), 1);
		// Turning 180 degrees away puts the marker fully off either edge.
		heading(sensors, orientation, 180 - marker.getLastaZimuthDegree());
		assertTrue(marker.getX() <= -marker.getWidth() || marker.getX() >= width);
		// 20 degrees off a marker near north, across north, keeps it on screen
		PoiLayout north = null;
		// The last marker within 20 degrees of north is kept.
		for (int i = 0; i < markers.getChildCount(); i++) {
			float bearing = ((PoiLayout) markers.getChildAt(i)).getLastaZimuthDegree();
			north = bearing < 20 || bearing > 340 ? (PoiLayout) markers.getChildAt(i) : north;
		}
		// The sign is chosen so the 20-degree offset crosses north rather than moving away from
		// it.
		int side = north.getLastaZimuthDegree() > 340 ? -20 : 20;
		heading(sensors, orientation, 360 - north.getLastaZimuthDegree() + side);
		// A 60-degree span covers the width plus the marker width. With width 480, marker 60 and
		// side 20: 540 * 10 / 60 - 60 = 30. With side -20: 540 * 50 / 60 - 60 = 390.
		assertEquals((width + north.getWidth()) * (30 - side) / 60f - north.getWidth(), north.getX(), 1);

		// Robolectric's surface never reports itself created; when it does, the camera preview opens
		SurfaceView preview = (SurfaceView) finder.findViewById(R.id.camera_preview);
		// The surface callbacks are called by hand. No toast afterwards means opening the preview
		// reported nothing.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertNull(ShadowToast.getTextOfLatestToast());

		marker.performClick();
		Activity place = next(finder);
		InformationBean first = OwnApplication.getInstance().getInformationBeans().get(0);
		// Marker 0 is the first place, and its type is "banks".
		assertEquals("banks", place.getIntent().getStringExtra("type"));
		assertEquals("" + first.getObjectId(), place.getIntent().getStringExtra("id"));
		finder.findViewById(R.id.jump_to_navigation).performClick();
		assertTrue(finder.isFinishing());
	}

	/** Rules and error paths the place screens rest on. */
	@Test
	public void finderFarAwayWarnsAndOtherPlacesShowNoPricesOrPhone() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		Fragment surround = surround(main);
		surround.getView().findViewById(R.id.show_more).performClick();
		surround.getView().findViewById(R.id.layout_bushroom).performClick();
		Activity near = next(main);
		assertEquals("公厕", title(near));
		ListView list = (ListView) near.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(0);
		Activity detail = next(near);
		settle();
		assertEquals("公共厕所", title(detail));
		assertEquals("成都市锦江区新南路2号附近", text(detail, R.id.location_tv));
		// For this type, the phone, cost, hours and transport rows are all hidden.
		for (int id : new int[]{R.id.shop_tel, R.id.cost_level, R.id.work_time, R.id.transport}) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}

		// A fix far from the station makes the finder warn and place no markers.
		fix(39.88, 116.31, "北京市");
		settle();
		surround.getView().findViewById(R.id.jump_to_navigation).performClick();
		Activity finder = next(main);
		settle();
		assertEquals("距离目标位置太远", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) finder.findViewById(R.id.poi_layout)).getChildCount());
	}

	@Test
	public void surroundMapDownloadFailureIsToldAndNoMapShown() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		// The description path depends on the station id, so the station must be loaded first.
		stationLoaded();
		// a stored map whose description was cut short is told the same way
		File description = new File(new MapPicTileUtil("station" + OwnApplication.getInstance().getStationDetails().getObjectId(), main).getXMLFile());
		description.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(description);
		// The description stops inside an attribute value, so it cannot be parsed.
		out.write("<Image TileSize=\"256\" Overlap=\"0\" Format=\"png\"><Size Width=\"20".getBytes("UTF-8"));
		out.close();
		main.radioGroup.check(R.id.tab_1);
		// Up to 20 settles, stopping as soon as a toast appears.
		for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
			settle();
		}
		assertEquals("资源下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(map(main.getSupportFragmentManager().findFragmentByTag("index0")));
		description.delete();
		// The file is deleted and toasts reset so the second half sees only its own failure.
		ShadowToast.reset();
		main = open(MainActivity.class, new Intent());
		// With the server stopped, the download itself fails.
		server.stop();
		try {
			main.radioGroup.check(R.id.tab_1);
			for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
				settle();
			}
			assertEquals("资源下载失败", ShadowToast.getTextOfLatestToast());
			assertNull(map(main.getSupportFragmentManager().findFragmentByTag("index0")));
		} finally {
			server = new server.BackendServer().start(0);
		}
	}

	/** A location fix the AMap stand-in reads from Android's network provider. */
	private static void fix(double latitude, double longitude, String city) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The time is set so the fix counts as current. The city extra is added only when given.
		location.setTime(System.currentTimeMillis());
		if (city != null) {
			Bundle extras = new Bundle();
			extras.putString("city", city);
			location.setExtras(extras);
		}
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	/** The station page of the home tab's menu pager. */
	private static View stationTab(MainActivity main) {
		// "index2" is tab 3. Pager pages not yet built have no view and are passed over.
		for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("index2").getChildFragmentManager().getFragments()) {
			if (f != null && f.getView() != null && f.getView().findViewById(R.id.stations_lists) != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no station page");
	}

	/** The surround tab, once it has downloaded, tiled and pinned the application's station map. */
	private static Fragment surround(MainActivity main) throws InterruptedException {
		stationLoaded();
		main.radioGroup.check(R.id.tab_1);
		settle();
		Fragment surround = main.getSupportFragmentManager().findFragmentByTag("index0");
		assertEquals(OwnApplication.getInstance().getStationDetails().getName(), shown(surround));
		assertNotNull("no map", map(surround));
		return surround;
	}

	/** Waits for the surround tab to name its station (it does once the pins are placed). */
	private static String shown(Fragment surround) throws InterruptedException {
		String name = OwnApplication.getInstance().getStationDetails().getName();
		// Up to 40 settles. The shown name is returned either way, so the caller's assertion
		// reports a mismatch.
		for (int i = 0; i < 40 && !name.equals(title(surround.getView())); i++) {
			settle();
		}
		return title(surround.getView());
	}

	/** Waits for the station tab to load the nearest (else the first) station into the application. */
	private static void stationLoaded() throws InterruptedException {
		// Up to 10 settles before failing with "no station".
		for (int i = 0; i < 10 && OwnApplication.getInstance().getStationDetails() == null; i++) {
			settle();
		}
		assertNotNull("no station", OwnApplication.getInstance().getStationDetails());
	}

	private static MapWidget map(Fragment surround) {
		ViewGroup layout = (ViewGroup) surround.getView().findViewById(R.id.map_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof MapWidget) {
				return (MapWidget) layout.getChildAt(i);
			}
		}
		// Null when no map was added. The failure tests assert exactly that.
		return null;
	}

	/** Where a place's pin is on the map view, through the calibration the surround tab set. */
	private static Point screen(MapWidget map, InformationBean place) {
		Location location = new Location("place");
		location.setLatitude(place.getLatitude());
		location.setLongitude(place.getLongitude());
		Point p = new Point();
		map.getGpsConfig().getCalibration().translate(location, p);
		// Map coordinates are scaled, then the scroll is taken off. For x 500, scale 0.5 and
		// scroll 100, that gives 150.
		return new Point(Math.round(p.x * map.getScale() - map.getScrollX()), Math.round(p.y * map.getScale() - map.getScrollY()));
	}

	/** Taps the pin of a place shown well inside the map (not the station's, in the middle). */
	private static void tapPlace(MapWidget map) throws InterruptedException {
		for (InformationBean place : OwnApplication.getInstance().getInformationBeans()) {
			Point at = screen(map, place);
			if (at.x > 20 && at.x < map.getWidth() - 20 && at.y > 20 && at.y < map.getHeight() - 20
					&& Math.hypot(at.x - map.getWidth() / 2, at.y - map.getHeight() / 2) > 100) {
				tap(map, at.x, at.y);
				return;
			}
		}
		throw new AssertionError("no place shown");
	}

	private static Point emptySpot(MapWidget map, List<InformationBean> places) {
		// Scans a 10 px grid column by column and returns the first free point.
		for (int x = 10; x < map.getWidth(); x += 10) {
			for (int y = 10; y < map.getHeight(); y += 10) {
				boolean free = Math.hypot(x - map.getWidth() / 2, y - map.getHeight() / 2) > 100;
				for (InformationBean p : places) {
					Point at = screen(map, p);
					free &= Math.hypot(x - at.x, y - at.y) > 45;
				}
				if (free) {
					return new Point(x, y);
				}
			}
		}
		throw new AssertionError("no empty spot");
	}

	private static void tap(View view, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share down time t and one point, 50 ms apart, so the view sees a tap rather
		// than a drag or long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** A finger tap on a view of the activity's window. */
	private static void touch(Activity activity, View target) throws InterruptedException {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// Tapping the decor view at the target's centre goes through the window's touch dispatch,
		// so views lying over the target get the touch first.
		tap(activity.getWindow().getDecorView(), at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);
	}

	private static String popupText(ViewGroup mapLayout) {
		for (int i = 0; i < mapLayout.getChildCount(); i++) {
			if (mapLayout.getChildAt(i) instanceof TextView) {
				return ((TextView) mapLayout.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	private static void heading(SensorManager sensors, Sensor orientation, float azimuth) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[]{(azimuth + 360) % 360, 0, 0}).build());
	}

	/** Rows of a list with the load-more footer, the footer left out. */
	private static int places(ListView list) {
		// Leaves out the load-more footer, so 20 places read as 20.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The texts of a list row, joined. */
	private static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list), new StringBuilder()).toString();
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		// Only visible texts are joined, depth first, so hidden fields never appear in a row.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static String title(Activity activity) {
		return text(activity, R.id.current_title);
	}

	private static String title(View root) {
		return ((TextView) root.findViewById(R.id.current_title)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
