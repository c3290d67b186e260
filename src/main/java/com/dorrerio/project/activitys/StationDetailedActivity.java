/*
 * Shows the station held in the application object: inner map image, description, phone number and
 * address, with the station name as title. Each value is read from
 * OwnApplication.getStationDetails(), so it must be set before this screen starts, as
 * SelectStationActivity does. Tapping the image opens ScanViewActivity when an inner image exists,
 * and tapping the phone number opens the dialer.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.attachment.AttachmentBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.acm.rest.station.StationNoticeBean;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StationDetailedActivity extends BaseHeaderActivity implements View.OnClickListener {
    private TouchImageView displayImage;
    private DisplayImageOptions options;
    private TextView stationsDesc;
    private TextView location_tv;
    private TextView phone_tv;
    private List<StationNoticeBean> items;

    @Override
    public int initContentView() {
        return R.layout.activity_station_detailed;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "enter_station_detail");
        displayImage = (TouchImageView) findViewById(R.id.touch_image_view);
        displayImage.setOnClickListener(this);
        stationsDesc = (TextView) findViewById(R.id.station_desc);
        location_tv = (TextView) findViewById(R.id.location_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        phone_tv.setOnClickListener(this);
        // One placeholder serves for loading, empty and failed images; RGB_565 uses two bytes per
        // pixel instead of four and drops alpha, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
    }

    /**
     * Requests notices for the current station id and appends the parsed list to items; the
     * failure callbacks do nothing.
     */
    private void initData() {
        NetCloud.INSTANCE.get("http://app.stationguide.example/acm/rest/api/stations/notice",
                ParametersUtils.paramaterStationId("" + OwnApplication.getInstance().getStationDetails().getObjectId()),
                new MyResponseHandler(this, null) {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        List<StationNoticeBean> temp = new Gson().fromJson(data, new TypeToken<List<StationNoticeBean>>() {
                        }.getType());
                        items.addAll(temp);
                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }
                });
    }

    private void initView() {
        StationDetails details = OwnApplication.getInstance().getStationDetails();
        // The image is loaded only when the station has one, and its URL goes through formatNormal
        // first.
        if (details.getInnerImage() != null) {
            imageLoader.displayImage(BitmapUrlFormatUtils.formatNormal(details.getInnerImage().getUrl()), displayImage, options);
        }
        stationsDesc.setText(OwnApplication.getInstance().getStationDetails().getDescription());
        phone_tv.setText(OwnApplication.getInstance().getStationDetails().getTelephone());
        location_tv.setText(OwnApplication.getInstance().getStationDetails().getAddress());
    }

    @Override
    public String initTitle() {
        return OwnApplication.getInstance().getStationDetails().getName();
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_image_view:
                AttachmentBean innerImage = OwnApplication.getInstance().getStationDetails().getInnerImage();
                if (innerImage != null) {
                    startActivity(new Intent(this, ScanViewActivity.class));
                }
                break;
            case R.id.phone_tv:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // and it uses the label's text, so it dials what the screen shows.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_tv.getText().toString()));
                startActivity(intent);
                break;
        }
    }
}
