/*
 * Shows the camera preview with nearby points of interest laid over it and positioned by compass
 * heading. The surface callbacks open, configure, refocus and release the camera. onResume
 * registers the orientation listener, which passes the mirrored azimuth to the gyroscope view, the
 * route indicator, the arrow and each PoiLayout. One second after resume, the handler builds the
 * PoiLayouts from the application's information beans, but only while none exist, and spreads them
 * vertically within heading groups. Tapping a PoiLayout opens DetailActivity for the bean at that
 * layout's original index.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.gps.views.ArrowView;
import com.dorrerio.gps.views.GyroscopeView;
import com.dorrerio.gps.views.IndicatorView;
import com.dorrerio.gps.views.OwnLocation;
import com.dorrerio.gps.views.PoiLayout;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.DetailType;
import com.dorrerio.project.utils.PoiLayoutComparator;
import com.dorrerio.project.utils.PoiLayoutDisComparator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationActivity extends BaseHeaderActivity implements
		SurfaceHolder.Callback {
	/**
	 * Null whenever no preview is open: surfaceCreated opens a camera only when this is null, and
	 * surfaceDestroyed nulls it after release.
	 */
	private Camera camera;
	private Camera.Parameters parameters;
	private SensorManager manager;
	/**
	 * The same instance is registered in onResume and unregistered in onPause, so it must not be
	 * replaced in between.
	 */
	private SensorListener listener = new SensorListener();
	private GyroscopeView myView;
	/**
	 * Holds one PoiLayout per information bean. An empty list is the handler's signal that
	 * initData still has to run.
	 */
	private ArrayList<PoiLayout> layouts;
	private RelativeLayout poi_layout;
	private IndicatorView routeView;
	/**
	 * When non-null, the sensor listener rotates arrowView by the gap between the device heading
	 * and this layout's azimuth.
	 */
	private PoiLayout poiLayout;
	private ArrowView arrowView;
	public int initContentView() {
		return R.layout.activity_navigation;
	}

	protected void initHeaderView() {}

	@Override
	protected void onResume() {
		// TYPE_ORIENTATION reports azimuth, pitch and roll in degrees, with the azimuth in
		// values[0] from 0 to 360.
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
		super.onResume();
		// The delayed message runs initData one second after every resume. The handler's empty
		// check keeps repeat resumes from adding duplicate layouts.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onPause() {
		// Heading updates stop while paused, and onResume registers the listener again.
		manager.unregisterListener(listener);
		super.onPause();
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		// Created before any resume, so the handler's size check never meets a null list.
		layouts = new ArrayList<>();
		MobclickAgent.onEvent(this, "enter_station_real");
		initView();
	}

	private void initView() {
		SurfaceView mpreview = (SurfaceView) findViewById(R.id.camera_preview);
		myView = (GyroscopeView) findViewById(R.id.myview);
		routeView = (IndicatorView) findViewById(R.id.routeView);
		arrowView = (ArrowView) findViewById(R.id.arrowView);
		SurfaceHolder mSurfaceHolder = mpreview.getHolder();
		// Routes surfaceCreated, surfaceChanged and surfaceDestroyed to this activity, which
		// opens, refocuses and releases the camera in response.
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setKeepScreenOn(true);
		mpreview.setFocusable(true);
		// Must be set here because onResume uses manager immediately after creation.
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Push buffers are the surface type older Android versions need for a camera preview;
		// newer versions ignore the setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		poi_layout = (RelativeLayout) findViewById(R.id.poi_layout);
		findViewById(R.id.jump_to_navigation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public String initTitle() {
		return "附近";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	/**
	 * Opens the camera, attaches the preview surface, applies the parameters and starts the
	 * preview. Any exception in these steps is caught and shown as a short toast.
	 */
	public void surfaceCreated(SurfaceHolder holder) throws RuntimeException {
		if (camera == null)
		{
			try
			{
				// The no-argument open returns the first back-facing camera, or null if there is
				// none. In that case the next call throws into the catch below.
				camera = Camera.open();
				// camera setPreViewDisplay
				camera.setPreviewDisplay(holder);
				initCamera();
				camera.startPreview();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this, "摄像头未开启...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * 停止预览并释放相机
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Release happens only for an open camera. Nulling the field lets a later surfaceCreated
		// open it again.
		if (camera != null)
		{
			// The preview is stopped before release so the camera is not freed while still drawing
			// to the surface.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/*
	 * 初始化Camera的参数
	 */
	private void initCamera() {
		// Parameters are read fresh on each call, because this runs both from surfaceCreated and
		// from the autofocus callback.
		parameters = camera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);// 设置拍照后存储的图片格式
		// Only a camera that lists continuous-picture focus gets it; setParameters rejects others.
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// Orientation is set before setParameters, so the rotation fallback for old platforms goes
		// out in the same call.
		setDispaly(parameters, camera);
		camera.setParameters(parameters);
		// Starting the preview here too means the autofocus callback's re-initialisation also
		// leaves the preview running.
		camera.startPreview();
		camera.cancelAutoFocus();
	}

	/**
	 * On SDK 8 and up the preview display is turned 90 degrees. Below that, only the picture
	 * rotation parameter is set and the preview itself is not turned.
	 */
	private void setDispaly(Camera.Parameters parameters, Camera camera) {
		if (Integer.parseInt(Build.VERSION.SDK) >= 8)
			setDisplayOrientation(camera, 90);
		else
		{
			parameters.setRotation(90);
		}

	}

	private void setDisplayOrientation(Camera camera, int angle) {
		Method downPolymorphic;
		try
		{
			// The method is looked up by reflection. getMethod throws NoSuchMethodException rather
			// than returning null when the method is absent, and the catch below logs it.
			downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null) downPolymorphic.invoke(camera, new Object[] { angle });
		}
		catch (Exception e1)
		{
			Log.e("Came_e", "图像出错");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Runs one autofocus per surface change. Only a successful focus re-applies the camera
		// parameters, and a failed focus changes nothing.
		if (camera != null)
		{
			camera.autoFocus(new Camera.AutoFocusCallback() { // 自动对焦
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							if (success)
							{
								initCamera();// 实现相机的参数初始化
								camera.cancelAutoFocus();
							}
						}
					});
		}
	}

	/**
	 * Overrides dispatchMessage, so handleMessage is bypassed. Message 0 is the only one acted on.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (layouts.size()==0) {
						initData();
					}
					break;

				default:
					break;
			}
		};
	};

	// 传感器监听对象
	private final class SensorListener implements SensorEventListener {

		private float predegree = 0f;

		// 重写onSensorChanged接口

		@Override
		public void onSensorChanged(SensorEvent event) {
			float degree = event.values[0];
			float valueY = event.values[1];
			float valueZ = event.values[2];
			// Mirrors the azimuth, so a reading of 90 is passed on as 270 and a reading of 0 as
			// 360.
			degree = 360-degree;
			myView.sensorXChange(degree);
			routeView.setDegrees(degree);
			routeView.invalidate();
			if (poiLayout != null) {
				float degres = poiLayout.getLastaZimuthDegree();
				// Wraps negative gaps into range. For example, heading 10 and layout azimuth 350
				// give -340, plus 360 gives 20 degrees.
				float temp = degree-degres;
				if (temp<0) {
					temp +=360;
				}
				arrowView.setRotation(temp);
			}
			if (layouts != null) {
				// Each layout repositions itself from the shared heading.
				for (PoiLayout poiLayout : layouts) {
						poiLayout.sensorXChange(degree);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/**
	 * onClick looks up the bean by i, the bean's position when initData ran, not the layout's
	 * position after sorting.
	 */
	public class MyClickLinster implements View.OnClickListener {

		private PoiLayout item;
		private int i;

		public MyClickLinster(PoiLayout item, int i) {
			this.item = item;
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			// Relies on the application's bean list keeping the same order and size as when the
			// layouts were built.
			InformationBean bean = OwnApplication.getInstance().getInformationBeans().get(i);

			Intent intent = new Intent(NavigationActivity.this, DetailActivity.class);
			/*
			 * 根据type为每一个参数赋值。
			 */
			intent.putExtra("type", DetailType.getInfomationType(bean.getType()));
			intent.putExtra("id", "" + bean.getObjectId());
			startActivity(intent);
		}

	}

	/**
	 * Builds the overlay once from the shared beans. It creates the layouts, drops all of them if
	 * the farthest is beyond the limit, and otherwise spaces each heading group vertically.
	 */
	private void initData() {
		List<InformationBean> informationBeans = OwnApplication.getInstance().getInformationBeans();
		StationDetails details = OwnApplication.getInstance().getStationDetails();
		// With no beans nothing is built and layouts stays empty, so the next resume tries again.
		if (informationBeans != null && informationBeans.size() > 0) {
			// Starts from the station's coordinates, which the main activity's current location
			// replaces when one exists.
			OwnLocation location = new OwnLocation(details.getLatitude(), details.getLongitude(), "", "", "", "", "");
			if (MainActivity.mainActivity.aMapLocation != null) {
				location.setLatitude(MainActivity.mainActivity.aMapLocation.getLatitude());
				location.setLongitude(MainActivity.mainActivity.aMapLocation.getLongitude());
			}
			for (int i = 0; i < informationBeans.size(); i++) {
				PoiLayout layout = new PoiLayout(this, informationBeans.get(i), location);

				layout.setOnClickListener(new MyClickLinster(layout, i));

				layouts.add(layout);
				poi_layout.addView(layout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			// After this sort, the code treats the last element as the one whose distance decides
			// the range check and the gyroscope view's full scale.
			Collections.sort(layouts, new PoiLayoutComparator());

			// The limit is 20 * 1000 = 20000 in the units getMdistance returns. When exceeded, the
			// views are removed but layouts stays filled, so the handler will not rebuild them.
			if (layouts.get(layouts.size() - 1).getMdistance() > 20 * 1000) {
				Toast.makeText(this, "距离目标位置太远", Toast.LENGTH_SHORT).show();
				poi_layout.removeAllViews();
			} else {
				myView.setAllsize(layouts.get(layouts.size() - 1).getMdistance());
				myView.setLayouts(informationBeans, location);
				PoiLayout temp = null;
				List<PoiLayout> temps = new ArrayList<>();
				// Walks the sorted layouts and groups them. A new group starts when a layout's
				// azimuth differs by more than 60 degrees from the first layout of the current
				// group.
				for (PoiLayout layout : layouts) {
					if (temp == null) {
						temp = layout;
					}
					if (Math.abs(layout.getLastaZimuthDegree() - temp.getLastaZimuthDegree()) > 60) {
						temp = layout;
						Collections.sort(temps, new PoiLayoutDisComparator());
						for (int i = 0; i < temps.size(); i++) {
							// Each finished group, sorted by PoiLayoutDisComparator, gets evenly
							// spaced fractions (i + 1) / (n + 1). A group of three gets 0.25, 0.5
							// and 0.75.
							temps.get(i).setCurrentY((float) (i + 1) / (temps.size() + 1));
						}
						temps.clear();
					}
					temps.add(layout);
				}
				// The last group never meets a heading jump inside the loop, so it is spaced here.
				if (temps.size() > 0) {
					Collections.sort(temps, new PoiLayoutDisComparator());
					for (int i = 0; i < temps.size(); i++) {
						temps.get(i).setCurrentY((float) (i + 1) / (temps.size() + 1));
					}
				}
			}

		}
	}
}
