/*
 * Shows travel plans from the travelStrategies endpoint in a list, loading page 0 at start,
 * reloading page 0 on pull-down and appending further pages on pull-up; a tapped row opens
 * PlanDetailActivity with its id. loadData sets url, which topRefresh and buttomRefresh then
 * reuse, so it has to run first, and onActivityCreated calls it. index counts the pages held:
 * resetList adds one after each full load from page 0, and each paging success adds one more.
 * buttomRefresh compares index times PAGE_SIZE with the list size to decide whether another page
 * can exist, and every refresh path posts message 0 to UIHandler to reach refreshOk.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.adapters.PlanAdapter;
import com.dorrerio.project.models.TravelPlanBean;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class FragmentViewList extends BaseRefreshFragment implements
        AdapterView.OnItemClickListener {
    private int position = 0;
    private View root;
    private ListView listView;
    // Created in onActivityCreated and shared with planAdapter; the handlers change it in place.
    private List<TravelPlanBean> plans;
    private PlanAdapter planAdapter;
    private EditText search_ed;
    // Number of pages held, which is also the page number the next request asks for.
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Logs an analytics event each time the view is built.
        MobclickAgent.onEvent(getActivity(), "enter_travel_plan");
        root = inflater.inflate(R.layout.fragment_view_list, null);
        listView = (ListView) root.findViewById(R.id.listView1);
        // A height of zero removes the divider lines between rows.
        listView.setDividerHeight(0);
        search_ed = (EditText) root.findViewById(R.id.search_ed);
        initRefreshView(root);
        return root;
    }

    private void search() {

    }

    // Empty until loadData sets it; the refresh methods send their requests to whatever value is
    // here.
    private String url = "";
    private Map<String, String> params;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        plans = new ArrayList<TravelPlanBean>();
        planAdapter = new PlanAdapter(plans, getActivity());
        listView.setAdapter(planAdapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    public FragmentViewList(int position) {
        this.position = position;
    }

    public FragmentViewList() {

    }

    public static Fragment newInstance(int position) {
        return new FragmentViewList(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        TravelPlanBean item = plans.get(position);
        Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
        intent.putExtra("id", item.getObjectId());
        startActivity(intent);
    }

    private void loadData() {
        this.url = "http://app.example/acm/rest/api/content/travelStrategies/";
        // On a first load index is still 0, so page 0 is asked for.
        params = ParametersUtils.paramaterDivider(index);
        // The failure callbacks are empty, so a failed first load leaves an empty list and no
        // no-data view.
        NetCloud.INSTANCE.get(url, params, new MyResponseHandler(this, "加载中...") {
            @Override
            public void onSuccess(JsonElement data, String message) {
                resetList(data);
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }
        });
    }

    // Replaces the whole list with the parsed data array and moves index past the loaded page. If
    // fromJson throws, neither index nor the list changes and only the stack trace is printed.
    private void resetList(JsonElement data) {
        try {
            JsonElement listData = data.getAsJsonObject().get("data");
            List<TravelPlanBean> temp = new Gson().fromJson(listData,
                    new TypeToken<List<TravelPlanBean>>() {
                    }.getType());
            index ++;
            plans.clear();
            plans.addAll(temp);

            // An empty page shows no_data_layout instead of the list.
            if (plans.size() == 0) {
                root.findViewById(R.id.no_data_layout).setVisibility(
                        View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            planAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    // Pull-down result: resetList replaces the list, and index goes from 0, set in topRefresh, to
    // 1.
    private MyResponseHandler refreshHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            UIHandler.sendEmptyMessage(0);
            resetList(data);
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
    private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                JsonElement listData = data.getAsJsonObject().get("data");
                List<TravelPlanBean> temp = new Gson().fromJson(listData,
                        new TypeToken<List<TravelPlanBean>>() {
                        }.getType());
                plans.addAll(temp);
                planAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Raised even when the page was empty or failed to parse. Example: two full pages of
            // 20 are held and page 2 comes back empty; index becomes 3 against 40 items, so the
            // next pull-up reports that there is no more data.
            index ++;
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
// 执行ui更新
    Handler UIHandler = new Handler() {
        // No Looper is given, so messages are handled on the thread that built the fragment.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                refreshOk();
                break;
            }
        }
    };

    @Override
    public void topRefresh() {
        // Restarts from page 0; a successful response brings index back to 1 through resetList.
        index = 0;
        params = ParametersUtils.paramaterDivider(index);
        NetCloud.INSTANCE.get(url, params, refreshHandler);
    }

    @Override
    public void buttomRefresh() {
//        每页20条，已加载数量不足说明没有更多数据
        if (index * GlobalConstants.PAGE_SIZE == plans.size()) {
            // Example with a PAGE_SIZE of 20: index 2 and 40 plans means both pages were full, so
            // page 2 is requested; index 2 and 33 plans means the last page was short, so no
            // request is sent.
            params = ParametersUtils.paramaterDivider(index);
            NetCloud.INSTANCE.get(url, params, refreshNextHandler);
        } else {
            Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
            // refreshOk is reached after 500 ms here rather than at once.
            UIHandler.sendEmptyMessageDelayed(0, 500);
        }

    }
}
