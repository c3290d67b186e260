/*
 * Lists every station from the server in a pull-to-refresh list, and tapping one opens
 * TimeTableActivity for it. The adapter is bound to the one stationBeans list, which each
 * successful load clears and refills in place so the adapter sees the change. Every response
 * outcome stops the refresh spinner.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.station.StationBean;
import com.dorrerio.project.adapters.StationListSimpleAdapter;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

import java.util.ArrayList;
import java.util.List;

public class StationListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected List<StationBean> stationBeans;
    private ListView mComments;

    private SwipeRefreshLayout swipeRefreshLayout;

    private int index = 0;

    private StationListSimpleAdapter stationListAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_station_list;
    }

    @Override
    public String initTitle() {
        return "时刻表";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        // initData needs mComments from initView, and loadAllStation's callback needs the adapter
        // and swipe layout.
        initData();
        loadAllStation();
    }

    private void initData() {
        stationBeans = new ArrayList<>();
        stationListAdapter = new StationListSimpleAdapter(stationBeans, this);
        mComments.setAdapter(stationListAdapter);
        mComments.setOnItemClickListener(this);
    }

    private void loadAllStation() {
        NetCloud.INSTANCE.post("http://app.stationguide.example/acm/rest/api/stations/", ParametersUtils.paramaterStation(), new MyResponseHandler(null, null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                List<StationBean> temp = new Gson().fromJson(data, new TypeToken<List<StationBean>>() {
                }.getType());
                // Clearing and refilling keeps the list instance the adapter holds, so a refresh
                // replaces rather than appends.
                stationBeans.clear();
                stationBeans.addAll(temp);
                stationListAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int code) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        mComments = (ListView) findViewById(R.id.listView1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The spinner cycles through these four colour resources in order.
        swipeRefreshLayout.setColorScheme(R.color.orange, R.color.green, R.color.blue, R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses MainActivity's static instance as the intent context; position indexes stationBeans
        // directly since this list has no filter, and the id goes out as a string.
        Intent intent = new Intent(MainActivity.mainActivity, TimeTableActivity.class);
        intent.putExtra("title", stationBeans.get(position).getName());
        intent.putExtra("id", stationBeans.get(position).getObjectId() + "");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadAllStation();
    }
}
