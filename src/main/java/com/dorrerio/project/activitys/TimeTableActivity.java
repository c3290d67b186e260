/*
 * Shows a station's timetable. It fetches the plans for the station id from the intent and
 * regroups them into at most two sections, each led by a header row. items is created and bound to
 * the adapter before initData sends the request, because dealData fills that list and notifies the
 * adapter. The screen title also comes from the intent.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.station.StationPlanBean;
import com.dorrerio.project.adapters.TimeTableAdapter;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TimeTableActivity extends BaseHeaderActivity {
    private ListView notiListView;
    private String id;
    private List<StationPlanBean> items;
    private TimeTableAdapter simpleDisplayAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_time_table;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        MobclickAgent.onEvent(TimeTableActivity.this, "enter_station_timetable");

        id = getIntent().getStringExtra("id");
        notiListView = (ListView) findViewById(R.id.listView1);
        items = new ArrayList<>();
        simpleDisplayAdapter = new TimeTableAdapter(items, this);
        notiListView.setAdapter(simpleDisplayAdapter);
        initData();
    }

    private void initData() {
        // Failure and error callbacks do nothing, so the list stays empty.
        NetCloud.INSTANCE.get("http://app.example/acm/rest/api/stations/plan", ParametersUtils.paramaterStationId(id), new MyResponseHandler(this, null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                List<StationPlanBean> temp = new Gson().fromJson(data, new TypeToken<List<StationPlanBean>>() {
                }.getType());
                dealData(temp);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    /**
     * Entries whose plan type equals the first entry's go to tops and all others go to buttons,
     * each group keeping its order. For types A, B, A, C the result is header(A), A, A, header(C),
     * B, C, because the second header takes the type of the last entry that did not match.
     */
    protected void dealData(List<StationPlanBean> temp) {
        // Cleared first so that a repeat call replaces the rows instead of appending to them.
        items.clear();
        // Header rows are new beans marked with price -1.0, with the group's plan type as
        // destination.
        StationPlanBean top = new StationPlanBean();
        top.setPrice(-1.0);
        StationPlanBean button = new StationPlanBean();
        button.setPrice(-1.0);
        String str = null;
        List<StationPlanBean> tops = new ArrayList<>();
        List<StationPlanBean> buttons = new ArrayList<>();
        for (StationPlanBean t : temp) {
            if (str == null) {
                str = t.getPlanType();
                top.setDestination(str);
            }
            if (t.getPlanType().equals(str)) {
                tops.add(t);
            } else {
                button.setDestination(t.getPlanType());
                buttons.add(t);
            }

        }
        // A header is added only when its group has entries, so an empty response leaves the list
        // empty.
        if (tops.size() > 0) {

            items.add(top);
            items.addAll(tops);
        }
        if (buttons.size() > 0) {
            items.add(button);
            items.addAll(buttons);
        }
        simpleDisplayAdapter.notifyDataSetChanged();
    }

    @Override
    public String initTitle() {
        return getIntent().getStringExtra("title");

    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

}
