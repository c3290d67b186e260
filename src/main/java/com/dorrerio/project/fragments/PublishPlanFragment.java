/*
 * Shows the user's own travel plans as a paged, pull-to-refresh list and opens a plan's detail
 * screen on tap. Setup happens inside onCreateView: initView finds the list and wires the refresh
 * view, then initData creates items and the adapter before reloadData asks for page 0. After that,
 * topRefresh reloads page 0 through refreshHandler and buttomRefresh appends the next page through
 * refreshNextHandler, with index counting the pages held in items. Both refresh handlers end by
 * posting message 0 to UIHandler, which calls refreshOk.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.adapters.PlanAdapter;
import com.dorrerio.project.models.TravelPlanBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PublishPlanFragment extends BaseRefreshFragment implements
        AdapterView.OnItemClickListener {

    private ListView listview;
    private View view;
    private List<TravelPlanBean> items;
    private PlanAdapter mAdapter;
    /**
     * Pages held in items; doubles as the page number the next bottom refresh requests.
     */
    private int index = 0;

    public static Fragment getInstance(int postionColor) {
        PublishPlanFragment f = new PublishPlanFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_travel_plan, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listView1);
        initRefreshView(view);

        // initData has to run first: reloadData's callback clears items and notifies mAdapter, and
        // both are created there.
        initData();
        reloadData();
    }

    private void reloadData() {
        // Restarts from page 0; a successful response moves index to 1.
        index = 0;
        NetCloud.INSTANCE.get(InterfaceUtils.getMyTravel(), ParametersUtils.paramaterDivider(index), new MyResponseHandler(){

            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    // Rows come from the response's "data" member, typed through the TypeToken so
                    // Gson builds TravelPlanBean objects.
                    List<TravelPlanBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<TravelPlanBean>>() {}.getType());
                    items.clear();
                    items.addAll(temp);
                    // The empty case hides the whole refresh_layout, not only the list view, and
                    // shows the no-data layout in its place.
                    if(items.size() == 0){
                        view.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.refresh_layout).setVisibility(View.GONE);
                    }else
                    {
                        view.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                        view.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);

                    }
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
                index++;

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    private void initData() {
        // Created here rather than in onCreate, so each new view gets a fresh list and a fresh
        // adapter bound to it.
        items = new ArrayList<TravelPlanBean>();
        mAdapter =new PlanAdapter(items, getActivity());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
        // Sends the plan's object id as a String extra under "id".
        intent.putExtra("id",items.get(position).getObjectId()+"");
        startActivity(intent);
    }

    @Override
    public void topRefresh() {
        NetCloud.INSTANCE.get(InterfaceUtils.getMyTravel(), ParametersUtils.paramaterDivider(0),refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Only when every page so far came back full (20 items) is there a next page to ask for.
        if (index * GlobalConstants.PAGE_SIZE == items.size()) {
            // For example index 3 with 60 rows requests page 3, while 52 rows means the last page
            // was short, so the toast appears instead.
            NetCloud.INSTANCE.get(InterfaceUtils.getMyTravel(), ParametersUtils.paramaterDivider(index),refreshNextHandler);
        } else {
            Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
            // No request goes out, so refreshOk is called here to end the refresh.
            refreshOk();
        }
    }

    /**
     * Page 0 replaces the list without touching the no-data layout.
     */
    private MyResponseHandler refreshHandler = new MyResponseHandler(){

        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                List<TravelPlanBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<TravelPlanBean>>() {}.getType());
                items.clear();
                items.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            // Page 0 is shown now; a failed refresh keeps the pages already shown and their index.
            index = 1;
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(int code) {
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            UIHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Appends the next page to the rows already shown.
     */
    private MyResponseHandler refreshNextHandler = new MyResponseHandler(){

        @Override
        public void onSuccess(JsonElement data, String message) {

            try {
                List<TravelPlanBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<TravelPlanBean>>() {}.getType());
                items.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            // Counts the appended page so the next bottom refresh moves one page further.
            index++;
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(int code) {
            // A failure ends the refresh but leaves index unchanged, so the same page is asked for
            // on the next bottom refresh.
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            UIHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Runs refreshOk for message 0 on the Looper of the thread that built the fragment.
     */
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshOk();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.VISIBLE;
    }
}
