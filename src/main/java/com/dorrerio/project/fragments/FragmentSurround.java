/*
 * Shows the selected station's offline map with pins for nearby places, a caption popup and a
 * route line for the tapped place. When the fragment becomes visible with a new station,
 * initStationData shows a progress dialog and downloads that station's map data. On completion it
 * builds the MapWidget once, fetches the nearby places and calls initPoiInMap. initPoiInMap
 * rebuilds the shared MapObjectContainer (places first, station last, ids from 1), calibrates GPS
 * to map pixels and redraws the pins. Taps on the map then open the station details, show a
 * caption popup and route line, or hide both.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.NavigationActivity;
import com.dorrerio.project.activitys.NearPlaceActivity;
import com.dorrerio.project.activitys.SelectStationActivity;
import com.dorrerio.project.activitys.StationDetailedActivity;
import com.dorrerio.project.activitys.TimeTableActivity;
import com.dorrerio.project.activitys.jingdianListActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.LineMapObject;
import com.dorrerio.project.models.StationMapObject;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.DownLoadMapUtils;
import com.dorrerio.project.utils.MapObjectContainer;
import com.dorrerio.project.utils.MapObjectModel;
import com.dorrerio.project.utils.MapPicTileUtil;
import com.dorrerio.project.utils.PoiDrawableIconFactory;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.TextPopup;
import com.ls.widgets.map.MapWidget;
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
import com.ls.widgets.map.utils.PivotFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FragmentSurround extends BaseFragment implements View.OnClickListener,
        MapEventsListener, OnMapTouchListener {

    /**
     * View id given to the MapWidget when it is added to mapLayout.
     */
    static final public int MAP_ID = 1;
    private static final long LAYER_ID = 5;
    private RelativeLayout mapLayout;// 用于装载地图控件
    private MapWidget mapWidget;
    /**
     * Id of the layer that holds only the route line; initMapLayout creates it before the pin
     * layer.
     */
    private static final Integer LAYER1_ID = 0;
    /**
     * Id of the pin layer; initMapObjects reads it into a local named layer1.
     */
    private static final Integer LAYER2_ID = 1;
    /**
     * Inflated root view; initClick looks up every clickable child through it.
     */
    private View root;
    private TextPopup mapObjectInfoPopup;
    /**
     * Station currently on screen; setUserVisibleHint compares its object id with the
     * application's station to decide whether to reload.
     */
    private StationDetails stationBean;
    /**
     * Pin models in drawing order: every nearby place first, then the station as the last entry
     * when station details exist. onTouch finds the tapped pin here by id.
     */
    private MapObjectContainer model;
    /**
     * Next id to hand out; initPoiInMap resets it to 1, so ids run 1..n for places and n+1 for the
     * station.
     */
    private int currentindex = 0;
    /**
     * Tile store for the current station, keyed by "station" plus its object id; it supplies the
     * tile folder and the optional station icon.
     */
    private MapPicTileUtil mapPicTileUtil;
    /**
     * Nearby places from the last successful request; also pushed into the application before
     * navigation starts.
     */
    private List<InformationBean> beans;
    /**
     * Route layer; it is hidden whenever the map is tapped on empty space.
     */
    private Layer layer2;
    /**
     * Single polyline on the route layer; updataeLine replaces its points.
     */
    private LineMapObject linMapObject;
    private LinearLayout moreLayout;
    private ImageView showImage;
    /**
     * Intrinsic height of the last pin drawn; onTouch uses it to lift the popup above the tapped
     * pin.
     */
    private int pinHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only builds the static views and clicks; the map itself waits until the station's tiles are
     * downloaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Analytics event recorded each time this view is created.
        MobclickAgent.onEvent(getActivity(), "enter_station_map");
        root = inflater.inflate(R.layout.fragment_surround, null);
        mapLayout = (RelativeLayout) root.findViewById(R.id.map_layout);
        moreLayout = (LinearLayout) root.findViewById(R.id.more_layout);
        showImage = (ImageView) root.findViewById(R.id.show_more);
        // The caption popup is bound to mapLayout, the same container the map is added to, so
        // popup and map share screen coordinates.
        mapObjectInfoPopup = new TextPopup(getActivity(), mapLayout);
        // The extra categories start collapsed, which is the state the show_more toggle in onClick
        // expects first.
        moreLayout.setVisibility(View.GONE);
        initHeaderView(root);
        // Runs after initHeaderView so the header views are set up before click listeners are
        // attached.
        initClick();
        return root;
    }

    /**
     * Every registered view is handled in onClick through its id.
     */
    private void initClick() {
        root.findViewById(R.id.layout_find_food).setOnClickListener(this);
        root.findViewById(R.id.layout_room_order).setOnClickListener(this);
        root.findViewById(R.id.layout_bus_station).setOnClickListener(this);
        root.findViewById(R.id.layout_bushroom).setOnClickListener(this);
        root.findViewById(R.id.layout_other).setOnClickListener(this);
        root.findViewById(R.id.layout_treat).setOnClickListener(this);
        root.findViewById(R.id.layout_super_mark).setOnClickListener(this);
        root.findViewById(R.id.layout_view).setOnClickListener(this);
        root.findViewById(R.id.layout_atm).setOnClickListener(this);
        root.findViewById(R.id.layout_reset).setOnClickListener(this);
        root.findViewById(R.id.time_click).setOnClickListener(this);
        root.findViewById(R.id.show_more).setOnClickListener(this);
        root.findViewById(R.id.jump_to_navigation).setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The model is created here, so initPoiInMap must not run before the activity is created.
        model = new MapObjectContainer();
    }

    /**
     * Rebuilds all pins for the current station; it needs mapWidget to exist, which onDownComplete
     * ensures before calling it.
     */
    public void initPoiInMap() {// 对信息描点 进行初始化
        if (OwnApplication.getInstance().getStationDetails() != null) {
            StationDetails details = OwnApplication.getInstance().getStationDetails();
            mapPicTileUtil = new MapPicTileUtil("station" + details.getObjectId(), getActivity());
            // The widget is built only once per fragment, so for a later station the downloaded
            // tiles are swapped in here instead of creating a new MapWidget.
            if (mapPicTileUtil.isDown()) {
                mapWidget.updateMapResouce(new File(mapPicTileUtil.getSavePath()));
            }
            mapWidget.scrollMapTo(details.getMapX(), details.getMapY());
        }
        // Old pins are dropped and ids restart at 1 so each station's pins are numbered from
        // scratch.
        model.removeAllObject();
        currentindex = 1;
        // initModel must run before initMapObjects: it sets the GPS calibration that the pin
        // placement uses and fills the model that is drawn.
        initModel();
        initMapObjects();
    }

    /**
     * Builds the pin models: places get a GPS location to be translated later, while the station
     * gets its raw map pixels. The station is added last on purpose, because initMapObjects draws
     * the final entry as the station.
     */
    private void initModel() {
        if (OwnApplication.getInstance().getStationDetails() != null) {
            StationDetails details = OwnApplication.getInstance().getStationDetails();
            titleView.setText(details.getName());
            // Calibration has to be set before any place location is translated into map pixels.
            updateGpsLocation(details);// 更新GPS定位。
        }
        if (beans != null) {
            // Each place gets the next id, so with three places they get ids 1, 2, 3 and the
            // station gets 4.
            for (int i = 0; i < beans.size(); i++) {
                InformationBean bean = beans.get(i);
                Location location = new Location("config");
                location.setLatitude(bean.getLatitude());
                location.setLongitude(bean.getLongitude());
                MapObjectModel objectModel = new MapObjectModel(currentindex, location, bean.getName(), bean.getType());
                // Raw route data for this place; updataeLine parses it only when the place is
                // tapped.
                objectModel.setLineData(bean.getStationMapData());
                model.addObject(objectModel);
                currentindex++;
            }
        }
        if (OwnApplication.getInstance().getStationDetails() != null) {
            StationDetails details = OwnApplication.getInstance().getStationDetails();
            // Type "StationBean" is how onTouch recognises the station pin and opens the details
            // screen instead of a popup.
            MapObjectModel objectModel = new MapObjectModel(currentindex, details.getMapX(), details.getMapY(), "车站", "StationBean");
            model.addObject(objectModel);
            currentindex++;
        }

    }

    /**
     * Calibrates the map's GPS area from one known pair: the station's latitude and longitude are
     * tied to its map pixel position, and that pair is used as the bottom-right corner.
     */
    public void updateGpsLocation(StationDetails details) {// 更新GPS坐标地图配置
        // 设置右下点地址位置
        Location bottomRightLocation = new Location("config");
        bottomRightLocation.setLatitude(details.getLatitude());
        bottomRightLocation.setLongitude(details.getLongitude());
        Point bottomRightPoint = new Point();
        bottomRightPoint.x = details.getMapX();
        bottomRightPoint.y = details.getMapY();
        // 设置左上点位置
        Location topLeftLocation = new Location("config");
        Point topLeftPoint = new Point();
        // The empty top-left Location and Point are passed in and then used as the top-left
        // corner, so getLeftPoint must fill them from the station corner and the map scale.
        Utils.getLeftPoint(bottomRightLocation, bottomRightPoint,
                topLeftLocation, topLeftPoint, details.getMapScale());
        Pair<Point, Location> bottomRight = new Pair<Point, Location>(
                bottomRightPoint, bottomRightLocation);// 右下的点
        Pair<Point, Location> topLeft = new Pair<Point, Location>(topLeftPoint,
                topLeftLocation);// 左上的点
        MapCalibrationData geoArea = new MapCalibrationData(topLeft,
                bottomRight);// 是地图对象要标注的信息
        // Every later call to calibration.translate in addNotScalableMapObject depends on this geo
        // area.
        mapWidget.getConfig().getGpsConfig().setGeoArea(geoArea);
    }

    /**
     * Draws the pins from the model onto the pin layer and resets the route layer to one empty,
     * hidden line.
     */
    private void initMapObjects() {// 初始化地图所有的点
        Drawable drawable = null;
        Layer layer1 = mapWidget.getLayerById(LAYER2_ID);// 初始化图层实例
        layer1.clearAll();// 清除已描的点
        if (OwnApplication.getInstance().getStationDetails() != null) {
            // When a station exists, the last model entry is the station, so only indices 0 to
            // size-2 are drawn as place pins. With 5 entries, indices 0 to 3 are places and index
            // 4 is the station.
            if (model.size() > 1) {
                for (int i = 0; i < model.size() - 1; i++) {
                    addNotScalableMapObject(model.getObject(i), layer1);
                }
            }
            // initModel always adds the station when details exist, so the model holds at least
            // one entry here.
            addStationScalableMapObject(model.getObject(model.size() - 1)
                    .getX(), model.getObject(model.size() - 1).getY(), layer1, model.getObject(model.size() - 1).getId());
        } else {
            // Without station details no station entry was added, so every entry is a place pin.
            for (int i = 0; i < model.size(); i++) {// 添加图层点
                addNotScalableMapObject(model.getObject(i), layer1);
            }
        }
        // 连线图层
        layer2 = mapWidget.getLayerById(LAYER1_ID);
        // The previous station's route goes with its pins.
        layer2.clearAll();
        List<Point> lines = new ArrayList<Point>();
        // 添加连线图标
        drawable = getResources().getDrawable(R.drawable.icon_reset);
        // The line uses id 0; the model ids assigned in initModel start at 1, so no model entry
        // created here has id 0.
        linMapObject = new LineMapObject(LAYER1_ID, drawable, new Point(1024, 1024),
                PivotFactory.createPivotPoint(drawable,
                        PivotFactory.PivotPosition.PIVOT_CENTER), false, true,
                lines);
        layer2.addMapObject(linMapObject);
        // The line stays hidden until a tapped place has route data in updataeLine.
        layer2.setVisible(false);
    }

    /**
     * Translates the place's GPS location into map pixels through the current calibration. It
     * stores them back into the model, because onTouch and updataeLine read the pixel position
     * later, and then draws the pin.
     */
    private void addNotScalableMapObject(MapObjectModel objectModel, Layer layer) {
        // 地理位置转屏幕坐标
        Point destPoint = new Point();
        MapCalibrationData calibration = mapWidget.getGpsConfig()
                .getCalibration();
        calibration.translate(objectModel.getLocation(), destPoint);
        objectModel.setX(destPoint.x);
        objectModel.setY(destPoint.y);
        Log.i("Dream", destPoint.x + "===========" + destPoint.y);
        // The icon is picked by the place's type string from the shared icon factory.
        addNotScalableMapObject(destPoint, layer,
                PoiDrawableIconFactory.getInstance(MainActivity.mainActivity)
                        .getItem(objectModel.getType()), objectModel.getId());
    }

    private void addNotScalableMapObject(Point p, Layer layer, Drawable drawable, int id) {
        // Overwritten on every pin, so after initMapObjects it holds the height of the last pin
        // drawn: the station icon when a station exists.
        pinHeight = drawable.getIntrinsicHeight();
        // The pin is centred on its map point; the true/false flags are passed the same way for
        // the station pin.
        MapObject object = new MapObject(id, drawable, p,
                PivotFactory.createPivotPoint(drawable,
                        PivotFactory.PivotPosition.PIVOT_CENTER), true, false);

        layer.addMapObject(object);
    }

    /**
     * 画车站图形
     *
     * @param x
     * @param y
     * @param layer
     * @param id
     */
    private void addStationScalableMapObject(int x, int y, Layer layer, int id) {
        Drawable drawable;
        Log.i("Dream", x + "===========" + y);
        // Uses the station icon from the downloaded map data when present, otherwise a bundled
        // image. Either way it is resized to a 120 dp square, for example 240 px on a density-2
        // screen.
        if (mapPicTileUtil.getIconPath() != null) {
            drawable = Utils.resizeImage2(mapPicTileUtil.getIconPath(), Utils.dip2px(getActivity(), 120), Utils.dip2px(getActivity(), 120));
        } else {
            drawable = Utils.resizeImage2(getResources(),
                    Utils.dip2px(getActivity(), 120), Utils.dip2px(getActivity(), 120));
        }
        pinHeight = drawable.getIntrinsicHeight();
        StationMapObject object = new StationMapObject(id, drawable, new Point(x, y),
                PivotFactory.createPivotPoint(drawable,
                        PivotFactory.PivotPosition.PIVOT_CENTER), true, false);
        // stationBean is set in setUserVisibleHint before the download starts, so it is filled
        // when this runs through onDownComplete.
        object.setName(stationBean.getName());
        layer.addMapObject(object);
    }

    /**
     * 初始化加载地图资源
     *
     * @param savedInstanceState
     */
    private void initMapLayout(Bundle savedInstanceState) {
        // 加载MapWidget
        StationDetails details = OwnApplication.getInstance()
                .getStationDetails();
        // Builds nothing unless station details exist and the tiles are already on disk, so
        // mapWidget can still be null afterwards.
        if (details != null) {
            mapPicTileUtil = new MapPicTileUtil("station" + details.getObjectId(), getActivity());
            if (mapPicTileUtil.isDown()) {
                //初始化Mapwidget
                try {
                    // Creation failures are swallowed, leaving mapWidget null; the null check
                    // below then skips all map setup, and onDownComplete reports the failure.
                    mapWidget = new MapWidget(savedInstanceState,
                            getActivity(), new File(mapPicTileUtil
                            .getSavePath()), 10);
                } catch (Exception e) {

                }
                // All configuration below applies only to a widget that was created.
                if (mapWidget != null) {
                    mapWidget.setSaveEnabled(true);
                    OfflineMapConfig config = mapWidget.getConfig();
                    if (config != null) {// 地图缩放设定
                        // Zooming is limited to levels 10 through 15, with pinch and fling
                        // gestures allowed and the built-in zoom buttons hidden.
                        config.setMinZoomLevelLimit(10);
                        config.setPinchZoomEnabled(true);
                        config.setFlingEnabled(true);
                        config.setMaxZoomLevelLimit(15);
                        config.setZoomBtnsVisible(false);

                    }
                    // The id lets the widget's saved state be matched when setSaveEnabled(true) is
                    // used.
                    mapWidget.setId(MAP_ID);
//				设置背景颜色
                    mapLayout.setBackgroundColor(Color.WHITE);
//				添加地图到这里。
                    mapLayout.addView(mapWidget);
//				地图瓦片加载完成的监听
                    mapWidget
                            .setOnMapTilesFinishLoadingListener(new OnMapTilesFinishedLoadingListener() {

                                // This listener runs once: after the first tile load it zooms in,
                                // scrolls to a fixed map point and removes itself, so later tile
                                // loads do not zoom again.
                                @Override
                                public void onMapTilesFinishedLoading() {
//						放大地图
                                    mapWidget.zoomIn();
//						滚动到指定位置
                                    mapWidget.scrollMapTo(1000, 800);
//						移除瓦片加载完成的监听
                                    mapWidget
                                            .setOnMapTilesFinishLoadingListener(null);
                                }
                            });
//			添加一些地图事件的监听，
                    mapWidget.addMapEventsListener(new MapEventsListener() {

                        @Override
                        public void onPreZoomOut() {

                        }

                        @Override
                        public void onPreZoomIn() {

                        }

                        @Override
                        public void onPostZoomOut() {

                        }

                        @Override
                        public void onPostZoomIn() {

                        }
                    });

                    // onDownComplete calls initMapListeners right after this method, and it sets a
                    // different location listener on the same widget.
                    mapWidget
                            .setOnLocationChangedListener(new OnLocationChangedListener() {

                                // Follows the device location by scrolling the map to it.
                                @Override
                                public void onLocationChanged(MapWidget v,
                                                              Location location) {
//						移动到指定的位置。
                                    v.scrollMapTo(location);
                                }
                            });
//			双击监听
                    mapWidget.setOnDoubleTapListener(new OnMapDoubleTapListener() {

                        @Override
                        public boolean onDoubleTap(MapWidget v,
                                                   MapTouchedEvent event) {
                            Log.d("Sample1Activity", "On double tap");
                            // Reports the double tap as handled; it only writes a debug log.
                            return true;
                        }
                    });

                    mapWidget.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            return false;
                        }
                    });

                    mapWidget
                            .setOnMapLongClickListener(new OnMapLongClickListener() {

                                @Override
                                public boolean onLongClick(MapWidget v,
                                                           MapTouchedEvent e) {

                                    return false;
                                }
                            });
//			创建图层
                    // The route layer is kept from here, so a tap on the map before the pins
                    // are placed can already hide it.
                    layer2 = mapWidget.createLayer(LAYER1_ID);
                    // The pin layer is created second, after the route layer.
                    mapWidget.createLayer(LAYER2_ID);
                    mapWidget.centerMap();
                }
            }
        }
    }

    /**
     * Opens station selection with the current station's name as the title; nothing happens before
     * a station is loaded.
     */
    @Override
    protected void leftClick() {
        super.leftClick();
        if (stationBean != null) {
            Intent tent = new Intent(getActivity(), SelectStationActivity.class);
            tent.putExtra("title", stationBean.getName());
            startActivity(tent);
        }
    }

    @Override
    public String initTitle() {
        return getString(R.string.tab_surround);
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    /**
     * One NearPlaceActivity intent is prepared up front and shared by every category case; each
     * case sets only its display title and its "type" key for the request.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), NearPlaceActivity.class);
        switch (v.getId()) {
            case R.id.jump_to_navigation://跳转到导航

                // The place list goes into the application before NavigationActivity starts.
                OwnApplication.getInstance().setInformationBeans(beans);
                startActivity(new Intent(getActivity(), NavigationActivity.class));
                break;
            case R.id.time_click://时刻表
                Intent intent1 = new Intent(getActivity(), TimeTableActivity.class);
                intent1.putExtra("title", stationBean.getName());
                // The object id is passed as a string by concatenating it with an empty string.
                intent1.putExtra("id", stationBean.getObjectId() + "");
                startActivity(intent1);
                break;
            case R.id.layout_find_food:
                intent.putExtra("title", "美食");
                intent.putExtra("type", "foods");
                startActivity(intent);
                break;
            case R.id.layout_room_order:
                intent.putExtra("title", "酒店");
                intent.putExtra("type", "hotels");
                startActivity(intent);
                break;
            case R.id.layout_super_mark:
                intent.putExtra("title", "超市");
                intent.putExtra("type", "shoppings");
                startActivity(intent);
                break;
            case R.id.layout_atm:
                intent.putExtra("title", "银行");
                intent.putExtra("type", "banks");
                startActivity(intent);
                break;
            case R.id.show_more:
                // Toggles the extra categories and swaps the arrow icon; because it checks GONE
                // and VISIBLE explicitly, an INVISIBLE panel would be left unchanged.
                if (moreLayout.getVisibility() == View.GONE) {
                    moreLayout.setVisibility(View.VISIBLE);
                    showImage.setImageResource(R.drawable.button_collapse_black);
                } else if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                    showImage.setImageResource(R.drawable.button_expand_black);
                }
                break;
            case R.id.layout_view:
                // Sights use a separate list screen rather than the shared NearPlaceActivity
                // intent.
                Intent travelIntent = new Intent(getActivity(),
                        jingdianListActivity.class);
                travelIntent.putExtra("title", "景点");
                travelIntent.putExtra("type", "travels");
                startActivity(travelIntent);
                break;
            case R.id.layout_reset:
                intent.putExtra("title", "休闲");
                intent.putExtra("type", "relaxations");
                startActivity(intent);
                break;
            case R.id.layout_treat:
                intent.putExtra("title", "医疗");
                intent.putExtra("type", "medicals");
                startActivity(intent);
                break;
            case R.id.layout_bus_station:
                intent.putExtra("title", "公交站");
                intent.putExtra("type", "traffics");
                startActivity(intent);
                break;
            case R.id.layout_bushroom:
                intent.putExtra("title", "公厕");
                intent.putExtra("type", "toilets");
                startActivity(intent);
                break;
            case R.id.layout_other:
                intent.putExtra("title", "其他");
                intent.putExtra("type", "others");
                startActivity(intent);
                break;
        }
    }

    /**
     * Connects the fragment's own touch, map-event and scroll handlers to the widget. Because it
     * runs right after initMapLayout, even when no widget was built, a null mapWidget throws here;
     * that exception is caught and printed, and onDownComplete then reports the failure.
     */
    private void initMapListeners() {
        try {
            // Only mapLayout is checked here; mapWidget is not.
            if (mapLayout != null) {
//			触摸事件的监听
                mapWidget.setOnMapTouchListener(this);
//			地图事件的监听
                mapWidget.addMapEventsListener(this);
//			滚动事件的监听
                mapWidget.setOnMapScrolledListener(new OnMapScrollListener() {

                    @Override
                    public void onScrolledEvent(MapWidget v, MapScrolledEvent event) {
                        handleOnMapScroll(v,
                                event);
                    }
                });
//			位置变化事件的监听
                mapWidget
                        .setOnLocationChangedListener(new OnLocationChangedListener() {

                            @Override
                            public void onLocationChanged(MapWidget v,
                                                          Location location) {
                            }
                        });

            }
        } catch (Exception e) {
            // Listener setup errors are only logged, so the map still shows without them.
            e.printStackTrace();
        }
    }

    /**
     * 地图滚动时同步移动信息弹框的位置
     *
     * @param v
     * @param event
     */
    private void handleOnMapScroll(MapWidget v, MapScrolledEvent event) {
        // Scroll deltas are in screen pixels, the same units the popup was placed in.
        int dx = event.getDX();
        int dy = event.getDY();
//		在地图滚动的时候，将弹框做相同的移动
        if (mapObjectInfoPopup.isVisible()) {
            // Shifting the popup by the same delta keeps it pinned over its map object while the
            // map scrolls.
            mapObjectInfoPopup.moveBy(dx, dy);
        }
    }

    /**
     * 点击地图点的监听
     */
    @Override
    public void onTouch(MapWidget v, MapTouchedEvent event) {
        // Touches on pins go down the first branch; touches on empty map go to the else branch.
        ArrayList<ObjectTouchEvent> touchedObjs = event.getTouchedObjectIds();
        if (touchedObjs.size() > 0) {
            int xInMapCoords = event.getMapX();
            int yInMapCoords = event.getMapY();
            int xInScreenCoords = event.getScreenX();
            int yInScreenCoords = event.getScreenY();

            // 取最上层被点中的对象
            ArrayList<ObjectTouchEvent> temp = event.getTouchedObjectIds();
            // The last touched entry is taken as the topmost object under the finger.
            ObjectTouchEvent objectTouchEvent = event.getTouchedObjectIds().get(
                    temp.size() - 1);
            long layerId = objectTouchEvent.getLayerId();
            Integer objectId = null;
            try {
                // Ids that are not Integer cannot be model ids, so such a tap is ignored by
                // returning early.
                objectId = (Integer) objectTouchEvent.getObjectId();
            } catch (Exception e) {
                return;
            }

            // Matches the touched pin to its model, whose x and y were stored when the pin was
            // drawn.
            MapObjectModel objectModel = model.getObjectById(objectId);
            if (objectModel != null) {
                float density = getResources().getDisplayMetrics().density;
                // Half the last pin's height, divided by density; for example a 96 px pin at
                // density 2.0 gives 96 / 2 / 2 = 24, so the popup sits 24 pixels above the pin's
                // centre.
                int imgHeight = (int) (pinHeight / density / 2);
                int x = xToScreenCoords(objectModel.getX());
                int y = yToScreenCoords(objectModel.getY()) - imgHeight;
                // The station pin opens the station details screen; every other pin shows its
                // caption and route.
                if (TextUtils.equals("StationBean", objectModel.getType())) {
                    startActivity(new Intent(getActivity(),
                            StationDetailedActivity.class));
                } else {
                    showLocationsPopup(x, y, objectModel.getCaption());
                    updataeLine(objectModel);
                }

            }
        } else {
            // Tapping empty map hides the popup and the route line, and invalidates the widget so
            // the hidden layer is redrawn.
            if (mapObjectInfoPopup != null) {
                mapObjectInfoPopup.hide();
                layer2.setVisible(false);
                mapWidget.invalidate();
            }
        }
    }

    /**
     * 地图放大监听
     */

    @Override
    public void onPreZoomIn() {
    }

    @Override
    public void onPostZoomIn() {
    }

    /**
     * 地图缩小监听
     */
    @Override
    public void onPreZoomOut() {
    }

    @Override
    public void onPostZoomOut() {
    }

    /**
     * 把指定的x转成屏幕坐标
     *
     * @param mapCoord 地图上的某个x
     * @return 转成的屏幕坐标
     */
    private int xToScreenCoords(int mapCoord) {
        // Scales the map x by the current zoom and subtracts the horizontal scroll; map x 500 at
        // scale 2.0 with scrollX 300 gives 500 * 2.0 - 300 = 700.
        return (int) (mapCoord * mapWidget.getScale() - mapWidget.getScrollX());
    }

    /**
     * 把指定的y转成屏幕坐标
     *
     * @param mapCoord 地图上的某个y
     * @return 转成的屏幕坐标
     */
    private int yToScreenCoords(int mapCoord) {
        // Same as the x conversion, using the vertical scroll; map y 400 at scale 1.5 with scrollY
        // 100 gives 500.
        return (int) (mapCoord * mapWidget.getScale() - mapWidget.getScrollY());
    }

    /**
     * 在指定的位置显示一个对话框
     *
     * @param x    对话框的x
     * @param y    对话框的y
     * @param text 对话框上显示的文本
     */
    private void showLocationsPopup(int x, int y, String text) {
        // 隐藏之前的信息
        if (mapObjectInfoPopup != null) {
            mapObjectInfoPopup.hide();
        }

        // 设置信息
        mapObjectInfoPopup.setText(text);

        // 设置对话框的触摸回调
        mapObjectInfoPopup.setOnClickListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 松开手时隐藏对话框
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing a touch on the popup dismisses it.
                    if (mapObjectInfoPopup != null) {
                        mapObjectInfoPopup.hide();
                    }
                }
                // Returns false so the touch is not consumed and still reaches other handlers.
                return false;
            }

        });

        // x and y are relative to mapLayout, the container given to the popup in onCreateView.
        mapObjectInfoPopup.show(mapLayout, x, y);
    }

    /**
     * 页面可见时，若车站变化则重新加载车站数据
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Station data is reloaded only when the page becomes visible and the application's
        // station differs from the one shown, so swiping back to an unchanged station does
        // nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (stationBean == null) {
                if (OwnApplication.getInstance().getStationDetails() != null) {
                    stationBean = OwnApplication.getInstance().getStationDetails();
                    initStationData();
                }
            } else {
                // Stations are compared by object id, not by object identity.
                if (stationBean.getObjectId() != OwnApplication.getInstance().getStationDetails().getObjectId()) {
                    stationBean = OwnApplication.getInstance().getStationDetails();
                    initStationData();
                }
            }

        }
    }

    /**
     * Starts loading a station: a progress dialog, then the tile download. The dialog is closed by
     * every outcome: download failure, a map that cannot be built, network failure or error, and
     * success after the pins are drawn.
     */
    private void initStationData() {
        showDialog("地图资源加载中.....");
        DownLoadMapUtils downLoadMapUtils = new DownLoadMapUtils(OwnApplication.getInstance(), stationBean);
        // The listener is set before initMapData so that the download callbacks are received.
        downLoadMapUtils.setDataListener(new DownLoadMapUtils.LoadMapDataListener() {
            @Override
            public void onDownFailed() {
                hideDialog();
                Toast.makeText(MainActivity.mainActivity, "资源下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownComplete() {

                // The widget is built only on the first successful download; later stations reuse
                // it, and initPoiInMap swaps in their tiles.
                if (mapWidget == null) {
                    initMapLayout(null);
                    initMapListeners();
                }
                // Tiles that no map can be built from fail like a download.
                if (mapWidget == null) {
                    onDownFailed();
                    return;
                }
                // Requests every nearby category ("all") for the current station's id; the
                // response's "data" array is parsed into the place list.
                NetCloud.INSTANCE.get(InterfaceUtils.getNeary("all"), ParametersUtils.paramaterNearbyPoiAll(stationBean.getObjectId() + ""), new MyResponseHandler() {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        beans = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<InformationBean>>() {
                        }.getType());
                        // The list is shared through the application as well as kept in beans.
                        OwnApplication.getInstance().setInformationBeans(beans);
                        // Pins are drawn before the dialog is hidden, so the user sees the
                        // finished map.
                        initPoiInMap();
                        hideDialog();
                    }

                    @Override
                    public void onFailure(int code) {
                        // The map stays, but no places are loaded; only the dialog is closed.
                        hideDialog();
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        hideDialog();
                    }
                });
            }
        });
        downLoadMapUtils.initMapData();
    }

    /**
     * Builds the route from the station to the tapped place and shows it on the route layer.
     * Points are the station's map position, then every route pair except the last one with both
     * values truncated and doubled, then the place's own map position in place of that last pair.
     */
    private void updataeLine(MapObjectModel objectModel) {
        List<Point> points = new ArrayList<>();
        Point point = new Point(stationBean.getMapX(), stationBean.getMapY());
        Point point1 = new Point(objectModel.getX(), objectModel.getY());
        points.add(point);
        String data = objectModel.getLineData();
        // Route data of 4 characters or fewer is skipped: the line's points and the layer's
        // visibility are left as they are.
        if (data != null && data.length() > 4) {
            List<List<Float>> lists = new Gson().fromJson(data, new TypeToken<List<List<Float>>>() {
            }.getType());
            // The loop stops before the last pair. With pairs [[10.7,20.3],[15,25],[30,40]], it
            // adds (20,40) and (30,50), and the tapped place's own map position takes the place of
            // the last pair.
            for (int i = 0; i < lists.size() - 1; i++) {
                List<Float> temp = lists.get(i);
                // intValue truncates before doubling, so 10.7 becomes 10 and then 20.
                Point item = new Point(temp.get(0).intValue() * 2, temp.get(1).intValue() * 2);
                points.add(item);
            }
            points.add(point1);
            linMapObject.setListPoints(points);
            layer2.setVisible(true);
            // Invalidating makes the widget redraw the now-visible route with its new points.
            mapWidget.invalidate();
        }
    }

}
