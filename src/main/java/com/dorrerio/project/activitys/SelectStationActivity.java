/*
 * Lets the user pick a station from a list fetched from the server, narrow it by city or by typed
 * name, and store the chosen station's details in the application object before closing.
 * onCreateOwnView finds the views, wires the city selector and grid adapter, then posts the
 * station request. Its success callback fills stationBeans, from which initStations builds the
 * distinct city list and the city popup. stationBeans holds the full list and currents the
 * filtered subset the grid adapter reads, so each filter clears currents, refills it from
 * stationBeans and notifies the adapter. Map download work runs on a background thread and reports
 * back through handler messages 0 (done) and 1 (failure).
 */
package com.dorrerio.project.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.station.StationBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.project.adapters.JustTextAdapter;
import com.dorrerio.project.adapters.StationAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.MapPicTileUtil;
import com.dorrerio.project.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectStationActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener {
    private GridView stations;
    private TextView selectCity;
    private ArrayList<String> city;
    private ImageView selectImg;
    private EditText inputName;
    private PopupWindow mCitys;
    /**
     * Full unfiltered list; the network callback replaces it wholesale, so filters only see
     * stations after loadAllStation succeeds.
     */
    private List<StationBean> stationBeans = new ArrayList<>();
    /**
     * This exact list instance is handed to StationAdapter, so it is changed in place and never
     * reassigned, or the grid would keep showing the old list.
     */
    private List<StationBean> currents;
    private StationAdapter mAdapter;
    private String stationName;
    /**
     * Details of the last fetched station, shared by the network callback, the image listeners and
     * the handler.
     */
    private StationDetails tempDetails;
    private MapPicTileUtil mapPicTileUtil;
    /**
     * Created on the main thread and bound to its looper, so the worker thread in cutBitmap posts
     * here to touch views; 0 stores the details, caches the map icon if any and closes, 1 hides
     * the dialog and shows a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (tempDetails != null) {
                        OwnApplication.getInstance().setStationDetails(tempDetails);
                    }
                    // When an icon exists, closing waits for the icon load's complete or cancelled
                    // callback instead of happening at once.
                    if (tempDetails.getMapIcon() != null) {
                        imageLoader.loadImage(tempDetails.getMapIcon().getUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // A missing or zero-width bitmap is not written, but the
                                    // activity still closes with the success toast.
                                    if (loadedImage != null && loadedImage.getWidth() > 0)
                                        MapPicTileUtil.saveBitmap(loadedImage, mapPicTileUtil.getSavePath() + "/icon.png");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                finish();
                                hideDialog();
                                Toast.makeText(SelectStationActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                finish();
                                hideDialog();
                                Toast.makeText(SelectStationActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        finish();
                    }
                    break;
                // Shared failure path for network errors from onItemClick and I/O errors from
                // cutBitmap.
                case 1:
                    hideDialog();
                    Toast.makeText(SelectStationActivity.this, "资源下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_select_station;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // currents must exist before setAdapter hands it to StationAdapter.
        currents = new ArrayList<>();
        initView();
        setListener();
        setAdapter();
        // Runs last because its callback uses selectCity and mAdapter, which initView and
        // setAdapter must have set up first.
        loadAllStation();
    }

    private void loadAllStation() {
        // The TypeToken keeps the generic List<StationBean> type that erasure would lose; the
        // failure and error callbacks are empty, so on error the grid just stays empty.
        NetCloud.INSTANCE.post("http://app.stationguide.example/acm/rest/api/stations/", ParametersUtils.paramaterStation(),
                new MyResponseHandler(this, null) {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        stationBeans = new Gson().fromJson(data, new TypeToken<List<StationBean>>() {
                        }.getType());
                        initStations();
                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }
                });
    }

    private void initStations() {
        // Shows every station first; a city matching the device location below then clears and
        // refills currents through searchCity.
        currents.addAll(stationBeans);
        city = new ArrayList<>();
        for (StationBean bean : stationBeans) {
            // Stations without a city get a fixed default city, so the contains calls here and in
            // searchCity never see null.
            if (bean.getLocation().getCity() == null) {
                bean.getLocation().setCity("成都");
            }
            // city keeps first-seen order without duplicates: stations in cities A, B, A give [A,
            // B].
            if (!city.contains(bean.getLocation().getCity())) {
                if (MainActivity.mainActivity.aMapLocation != null) {
                    String mCity = MainActivity.mainActivity.aMapLocation.getCity();
                    // Matching in either direction tolerates suffixes, e.g. a located city "Foo
                    // City" matches station city "Foo"; the check runs once per new city, so if
                    // several match, the last one sets the label and filter.
                    if (mCity != null && !mCity.equals("") && (bean.getLocation().getCity().contains(mCity) || mCity.contains(bean.getLocation().getCity()))) {
                        selectCity.setText(bean.getLocation().getCity());
                        searchCity(bean.getLocation().getCity());
                    }
                }
                city.add(bean.getLocation().getCity());
            }
        }
        // Built only after city is complete; until then mCitys is null and the city selector's
        // click does nothing.
        initCitys();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String initTitle() {
        // A missing "title" extra gives null, which string concatenation turns into the text
        // "null".
        stationName = getIntent().getStringExtra("title");
        return "当前-" + stationName;
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    private void initCitys() {
        mCitys = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        ListView citys = (ListView) view.findViewById(R.id.pop_lists);
        citys.setAdapter(new JustTextAdapter(city, this));
        citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity.setText(city.get(position));
                mCitys.dismiss();
                searchCity(city.get(position));
            }
        });
        // A background drawable plus outside-touchable lets touches outside the popup dismiss it.
        mCitys.setBackgroundDrawable(new BitmapDrawable());
        // Popup is one third of the window's width and height.
        mCitys.setWidth(Utils.getWindowWidth(this) / 3);
        mCitys.setHeight(Utils.getWindowHeight(this) / 3);
        mCitys.setOutsideTouchable(true);
        mCitys.setFocusable(true);
        mCitys.setContentView(view);
    }

    private void initView() {
        stations = (GridView) findViewById(R.id.station_grid);
        selectCity = (TextView) findViewById(R.id.city_name_tv);
        selectImg = (ImageView) findViewById(R.id.select_city_img);
        inputName = (EditText) findViewById(R.id.station_name);
        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two characters; deleting back to one or zero leaves the last
                // filter in place.
                if (s.toString().length() > 1) {
                    searchKeyWord(s.toString());
                }
            }
        });
        if (MainActivity.mainActivity.aMapLocation != null) {
        }
    }

    private void setListener() {
        findViewById(R.id.select_city_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCitys != null) {
                    // The x offset puts the popup near the right edge: width 1080 px gives 720
                    // minus 10 dp (30 px at density 3) = 690, so a 360 px popup ends 30 px short
                    // of the edge.
                    mCitys.showAsDropDown(findViewById(R.id.anchor), Utils.getWindowWidth(SelectStationActivity.this) * 2 / 3 - Utils.dip2px(SelectStationActivity.this, 10), 0);
                }
            }
        });
    }

    private void setAdapter() {
        mAdapter = new StationAdapter(currents, this);
        stations.setAdapter(mAdapter);
        stations.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes currents, the filtered list the grid shows, not stationBeans.
        final StationBean bean = currents.get(position);
        // On success the details are stored in the application and the activity closes at once;
        // errors go to handler message 1.
        NetCloud.INSTANCE.get(InterfaceUtils.getStationDetailed("" + bean.getObjectId()),
                new MyResponseHandler(this, null) {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        tempDetails = new Gson().fromJson(data, StationDetails.class);
                        OwnApplication.getInstance().setStationDetails(tempDetails);
                        finish();
                    }

                    @Override
                    public void onFailure(int code) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        handler.sendEmptyMessage(1);
                    }
                });
        // Shown right after the asynchronous request is queued; the failure path hides it through
        // message 1.
        showDialog("加载地图资源中......");
    }

    /**
     * Works in a per-station folder named from the object id: with no background it toasts, if
     * tiles are already saved it stores the details and closes, otherwise it downloads, saves and
     * tiles the background.
     */
    private void initMapData(StationDetails details) {
        mapPicTileUtil = new MapPicTileUtil("station" + details.getObjectId(), this);
        File file = new File(mapPicTileUtil.getSavePath());
        // The folder must exist before saveBitmap writes into it; an existing folder is fine.
        file.mkdirs();
        if (details.getMapBackgroud() == null) {
            hideDialog();
            Toast.makeText(this, "此车站没有地图资源", Toast.LENGTH_SHORT).show();
        } else if (mapPicTileUtil.isDown()) {
            hideDialog();
            if (tempDetails != null) {
                OwnApplication.getInstance().setStationDetails(tempDetails);
            }
            finish();
        } else {
            imageLoader.loadImage(details.getMapBackgroud().getUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideDialog();
                    Toast.makeText(SelectStationActivity.this, "资源下载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // only a background exactly 2048 px wide is accepted for tiling
                    if (loadedImage != null && loadedImage.getWidth() == 2048) {
                        try {
                            MapPicTileUtil.saveBitmap(loadedImage, mapPicTileUtil.getSavePath() + "/station_back.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Tiling reads the saved file back by path on a worker thread.
                        cutBitmap(new File(mapPicTileUtil.getSavePath() + "/station_back.jpg"));
                    } else {
                        hideDialog();
                        Toast.makeText(SelectStationActivity.this, "资源下载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Tiling and the asset copy run off the main thread; results reach the UI only through handler
     * messages.
     */
    private void cutBitmap(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapPicTileUtil.save(file.getAbsolutePath());
                // copy the bundled map description next to the tiles
                try {
                    InputStream is = getAssets().open("map_xinnanmen_map.xml");
                    // Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] bs = new byte[1024];
                    int len = -1;
                    OutputStream os = new FileOutputStream(mapPicTileUtil.getXMLFile());
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                    os.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Case-sensitive substring match on the name; it replaces any current filter, including a city
     * filter.
     */
    public void searchKeyWord(String value) {
        currents.clear();
        for (StationBean bean : stationBeans) {
            if (bean.getName().contains(value)) {
                currents.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Substring match, so picking a city also keeps stations whose city name contains it.
     */
    public void searchCity(String city) {
        currents.clear();
        for (StationBean bean : stationBeans) {
            if (bean.getLocation().getCity().contains(city)) {
                currents.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
