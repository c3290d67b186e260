/*
 * Shows nearby tourist spots as labelled markers on an AMap map, loaded once from the network, and
 * hides or shows them by a priority tied to the camera zoom. A draggable location marker holds the
 * user's position, taken from the main activity's location or from a single location fix. Tapping
 * a spot draws a dotted line from it to that marker, and the spot's info window shows the distance
 * between them. After the data loads, a search panel is built. Picking a result shows only that
 * spot, and the search icon turns into a close button that brings back zoom filtering.
 */
package com.dorrerio.project.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.ViewDetailedActivity;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.DistanceUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.MapSearchLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游玩指南地图模式
 */
public class FragmentJingdianMap extends BaseFragment implements AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, MapSearchLayout.SearchCallBack {
    private MapView mapView;
    private AMap aMap;
    /**
     * Default camera centre, used at zoom 11 both on setup and again when the map finishes
     * loading.
     */
    private LatLng latlng = new LatLng(30.67, 104.06);
    private LocationManagerProxy aMapManager;
    private UiSettings mUiSettings;
    /**
     * Works as a flag: non-null means the location marker holds a real position. The route line
     * and the distance text read the location marker's position, not these coordinates.
     */
    private AMapLocation ownLocation;
    private Polyline polyline;

    private String url = "";
    private Map<String, String> params;
    private List<AroundDetails> jingdians = new ArrayList<AroundDetails>();
    /**
     * Maps a marker id to its spot so clicks and info windows can find their data. The location
     * marker is never added, so a lookup for it returns null.
     */
    private HashMap<String, AroundDetails> maps = new HashMap<String, AroundDetails>();
    /**
     * Highest spot priority still shown while no search result is picked. onCameraChangeFinish
     * sets it from the zoom; it starts at 1.
     */
    private int currentPriority = 1;
    private Marker locationMarker;
    private View searchRoot;
    private ImageView searchIcon;
    private ImageView location;
    private MapSearchLayout searchLayout;
    /**
     * Spot picked from the search panel. While it is non-null, only that spot's marker is visible
     * and the search icon acts as a close button.
     */
    private AroundDetails currentShowView;
    private MarkerOptions markerOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_jingdian_map, null);
        initHeaderView(root);
        mapView = (MapView) root.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        searchRoot = root.findViewById(R.id.search_layout);
        searchIcon = (ImageView) root.findViewById(R.id.search_icon);
        location = (ImageView) root.findViewById(R.id.back_location);
        // Starts the search panel below the visible screen by setting its y to the window height.
        root.findViewById(R.id.search_layout).setY(
                Utils.getWindowHeight(getActivity()));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before loadData: the success callback adds markers through aMap, and
        // setUpMap creates the locationMarker that the location button moves.
        init();
        loadData();
        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // searchLayout stays null until the spot list arrives, so taps before then do
                // nothing.
                if (searchLayout != null) {
                    if (currentShowView == null) {
                        searchLayout.show();
                    } else {
                        // Closing the single-spot view clears the pick and puts back the search
                        // icon and title. Markers are then filtered by zoom priority again.
                        currentShowView = null;
                        searchIcon.setImageResource(R.drawable.search);
                        judgeMarkerVisible();
                        titleView.setText("游玩指南");
                    }
                }
            }
        });

        location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a non-null ownLocation matters here; it turns on the route line and
                // distance text. The marker position comes from the app-wide location; without
                // it the marker stays where the fragment's own fix put it, and with no location
                // at all there is nowhere to go back to.
                if (MainActivity.mainActivity.aMapLocation != null) {
                    ownLocation = new AMapLocation("location");
                    locationMarker
                            .setPosition(new LatLng(
                                    MainActivity.mainActivity.aMapLocation
                                            .getLatitude(),
                                    MainActivity.mainActivity.aMapLocation
                                            .getLongitude()
                            ));
                } else if (ownLocation == null) {
                    return;
                }
                // Recentres on the location marker and keeps the current zoom level.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(locationMarker.getPosition().latitude,
                                locationMarker.getPosition().longitude),
                        aMap.getCameraPosition().zoom
                ), null);
                // The dotted line is hidden here; onMarkerClick removes it and draws a new one on
                // the next spot tap.
                if (polyline != null) {
                    polyline.setVisible(false);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadData() {
        url = InterfaceUtils.getNearJDUrl();
        params = ParametersUtils.paramaterNearJD(0);
        NetCloud.INSTANCE.get(url, params, new MyResponseHandler(null, "") {

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }

            @Override
            public void onSuccess(JsonElement data, String message) {
                // The reply is expected to be an object whose "content" member is the spot array;
                // Gson maps it into AroundDetails records.
                JsonElement listData = data.getAsJsonObject().get("content");
                List<AroundDetails> temp = new Gson().fromJson(listData, new TypeToken<List<AroundDetails>>() {
                }.getType());
                // Replaces the list contents but keeps the same list object, which the search
                // panel below also receives.
                jingdians.clear();
                jingdians.addAll(temp);
                addMarkersToMap(jingdians);
                // Markers are added visible and then filtered by currentPriority at once, so
                // high-priority-number spots do not flash up before the first camera change.
                judgeMarkerVisible();
                searchLayout = new MapSearchLayout(jingdians, getActivity(), searchRoot, FragmentJingdianMap.this);
            }

        });

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes the map setup run only once per fragment instance, even if
        // onActivityCreated runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerDragListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // Turns off the built-in zoom and my-location controls; the fragment's own back_location
        // button takes the place of the latter.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latlng, 11), null
        );
        // The location marker starts at (0, 0) and is moved once a position is known. It is the
        // only draggable marker and is anchored at its centre.
        locationMarker = aMap.addMarker(new MarkerOptions()
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.location_marker
                        )
                ))
                .title("长按并拖动修改位置").anchor(0.5f, 0.5f)
                .position(new LatLng(0, 0))
        );
        // Uses the app-wide location when there is one; otherwise it starts a location request
        // whose first fix places the marker.
        if (MainActivity.mainActivity.aMapLocation != null) {
            ownLocation = new AMapLocation("location");
            locationMarker.setPosition(new LatLng(MainActivity.mainActivity.aMapLocation.getLatitude(),
                    MainActivity.mainActivity.aMapLocation.getLongitude())
            );
        } else {
            activate();
        }
    }

    @Override
    protected String initTitle() {
        return "游玩指南";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.GONE;
    }

    /**
     * 方法必须重写
     */
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 增加景点marker
     */
    private void addMarkersToMap(List<AroundDetails> temp) {
        // Each spot gets a marker drawn from a small label view. setOwnMarker links the record
        // back to its marker so judgeMarkerVisible can toggle it, and maps links the marker back
        // to the record.
        for (int i = 0; i < temp.size(); i++) {
            AroundDetails details = temp.get(i);
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .title(details.getName()).anchor(0, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(getIocnView(details)))
                    .position(new LatLng(details.getLatitude(), details.getLongitude()))
            );
            details.setOwnMarker(marker);
            maps.put(marker.getId(), details);
        }
    }

    /**
     * 判断景点Marker的可见性
     */
    public void judgeMarkerVisible() {
        // Every spot's marker must already exist, because addMarkersToMap runs before this on
        // load. Example: with no pick and currentPriority 2, a spot of priority 3 is hidden and
        // one of priority 1 is shown. With a pick, only the picked record's marker shows.
        for (int i = 0; i < jingdians.size(); i++) {
            AroundDetails details = jingdians.get(i);
            if (currentShowView == null) {
                if (details.getPriority() <= currentPriority) {
                    details.getOwnMarker().setVisible(
                            true
                    );
                } else {
                    details.getOwnMarker().setVisible(
                            false
                    );
                }
            } else {
                if (details == currentShowView) {
                    details.getOwnMarker().setVisible(true);
                } else {
                    details.getOwnMarker().setVisible(false);
                }
            }
        }
    }

    /**
     * Marker label: the short name if there is one, otherwise at most the first four characters of
     * the full name. For example, a six-character name shows its first four, and a three-character
     * name shows whole.
     */
    private View getIocnView(AroundDetails aroundDetails) {
        View note = View.inflate(getActivity(), R.layout.maker_item_layout, null);
        TextView noteText = (TextView) note.findViewById(R.id.name);
        if (aroundDetails.getShortName() != null) {
            noteText.setText(aroundDetails.getShortName());
        } else {
            String name = aroundDetails.getName();
            noteText.setText(name.substring(0, Math.min(4, name.length())));
        }
        return note;
    }

    /**
     * 地图加载完成
     */
    @Override
    public void onMapLoaded() {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 11), null);
    }

    /**
     * 点击信息栏的事件执行
     *
     * @param marker
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The location marker's default window has no spot to open.
        if (maps.get(marker.getId()) == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ViewDetailedActivity.class);
        // The spot's objectId is passed to the detail screen as a string under "pass_value".
        intent.putExtra("pass_value", "" + maps.get(marker.getId()).getObjectId());
        startActivity(intent);
    }

    /**
     * 相机移动变化
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 相机移动完成
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.i("onCameraChangeFinish", "缩放完成");
        // The priority must be updated before visibility is recomputed, so markers match the new
        // zoom. This call also hides all but the picked spot after a search move.
        showJingDianByZoom(cameraPosition.zoom);
        judgeMarkerVisible();
        // Disables the my-location button again after every camera change.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Maps zoom to the highest visible priority, with each bound inclusive. For example, 9.0 gives
     * 1, 10.5 gives 2, 11.8 gives 3, exactly 12.5 gives 4, and 13 gives 5.
     */
    private void showJingDianByZoom(float zoom) {
        Log.i("zoom", zoom + "");
        if (zoom <= 9.0) {
            currentPriority = 1;
        } else if (zoom <= 11.0) {
            currentPriority = 2;
        } else if (zoom <= 12.0) {
            currentPriority = 3;
        } else if (zoom <= 12.5) {
            currentPriority = 4;
        } else {
            currentPriority = 5;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The line is drawn only once a position is known. The old line is removed first, so at
        // most one line is on the map.
        if (ownLocation != null) {
            if (polyline != null) {
                polyline.remove();
            }
            polyline = aMap.addPolyline(
                    new PolylineOptions()
                            .add(marker.getPosition(), locationMarker.getPosition())
                            .width(10).setDottedLine(true).geodesic(true).color(Color.argb(255, 50, 101, 105))
            );
        }
        // Returning false lets the map still run its default click handling, such as opening the
        // info window.
        return false;
    }

    /**
     * 信息显示栏
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // For a marker that is not in maps, such as the location marker, this returns null.
        // getInfoContents also returns null, so the map's default window with the marker title is
        // used.
        View note = null;
        AroundDetails details = maps.get(marker.getId());
        if (details != null) {
            note = View.inflate(getActivity(), R.layout.info_item_layout, null);
            TextView noteText = (TextView) note.findViewById(R.id.name);
            TextView value = (TextView) note.findViewById(R.id.desc);
            ImageView icon = (ImageView) note.findViewById(R.id.icon);
            noteText.setText(details.getName());
            String url = "";
            if (details.getMainImage() != null) {
                url = Utils.getNullString(details.getMainImage().getRealurl());
            }
            // If the spot has no main image, the formatter gets an empty string.
            ImageLoader.getInstance().displayImage(
                    BitmapUrlFormatUtils.formatIcon(url), icon, options);
            if (ownLocation != null) {
                // The distance is measured from the tapped spot to the location marker's current
                // position and is shown as the text GetDistance returns.
                value.setText(DistanceUtils.GetDistance(marker.getPosition().latitude, marker.getPosition().longitude, locationMarker.getPosition().latitude, locationMarker.getPosition().longitude));
            } else {
                value.setText("");
            }
        }
        return note;
    }


    private View getInfoView(Marker marker) {
        return null;
    }

    /**
     * 不提供自定义信息内容
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 激活定位
     */
    @SuppressWarnings("deprecation")
    public void activate() {
        // The manager field holds a live request, so a second call does nothing. The first fix
        // ends the request through deactivate.
        if (aMapManager == null) {
            aMapManager = LocationManagerProxy.getInstance(getActivity());
            aMapManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 停止定位的时候调用
     */
    @SuppressWarnings("deprecation")
    public void deactivate() {
        if (aMapManager != null) {
            // Updates are removed before the manager is destroyed. Clearing the field afterwards
            // lets activate start a new request.
            aMapManager.removeUpdates(this);
            aMapManager.destroy();
        }
        aMapManager = null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Works as a one-shot fix: the first update creates the flag, moves the location marker
        // there and stops further updates.
        if (ownLocation == null) {
            ownLocation = new AMapLocation("location");
        }
        ownLocation.setLongitude(aLocation.getLongitude());
        ownLocation.setLatitude(aLocation.getLatitude());
        locationMarker.setPosition(new LatLng(ownLocation.getLatitude(), ownLocation.getLongitude()));
        deactivate();
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // The line would point at the old position while dragging, and the marker's info window
        // would get in the way, so both are hidden.
        if (polyline != null) {
            polyline.setVisible(false);
        }
        locationMarker.hideInfoWindow();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @SuppressWarnings({"deprecation"})
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only the location marker is draggable, so marker here is the location marker. Dropping
        // it counts as a known position and turns on the line and the distance text.
        if (ownLocation == null) {
            ownLocation = new AMapLocation("location");
        }
        ownLocation.setLatitude(locationMarker.getPosition().latitude);
        ownLocation.setLongitude(locationMarker.getPosition().longitude);
        locationMarker.setPosition(marker.getPosition());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(AroundDetails item) {
        // Must be set before updateSearchMark, which reads it for the title. The other markers are
        // hidden by onCameraChangeFinish once the camera move ends.
        currentShowView = item;
        updateSearchMark(item);
    }

    private void updateSearchMark(AroundDetails item) {
        // Centres on the picked spot and keeps the current zoom, so the priority level stays the
        // same.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(item.getLatitude(), item.getLongitude()),
                aMap.getCameraPosition().zoom
        ), null);
        titleView.setText(currentShowView.getShortName());
        searchIcon.setImageResource(R.drawable.button_close);
        if (polyline != null) {
            polyline.setVisible(false);
        }
    }

}
