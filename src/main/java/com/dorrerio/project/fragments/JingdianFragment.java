/*
 * Lists nearby scenic spots from the URL given by InterfaceUtils.getNearJDUrl, with a first load,
 * pull-down reload and pull-up paging; a tapped row opens DetailActivity. Each page is read from
 * the content field of the response. loadData stores the url and params that topRefresh and
 * buttomRefresh reuse, so it must run first, which onActivityCreated ensures. index counts the
 * pages held and decides in buttomRefresh whether another page is requested; every refresh outcome
 * posts message 0 to UIHandler, which calls refreshOk.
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
import com.dorrerio.project.activitys.DetailActivity;
import com.dorrerio.project.adapters.NearPlaceAdapter;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class JingdianFragment extends BaseRefreshFragment implements
        AdapterView.OnItemClickListener {
    private int position = 0;
    private View root;
    private ListView listView;
    // Shared with jdAdapter; it is cleared and refilled in place, never replaced.
    private List<AroundDetails> jingdians;
    private NearPlaceAdapter jdAdapter;
    private EditText search_ed;
    // Pages held, and the page number the next request uses.
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Logs an analytics event each time the view is built.
        MobclickAgent.onEvent(getActivity(), "enter_scenic");
        root = inflater.inflate(R.layout.fragment_view_list, null);
        listView = (ListView) root.findViewById(R.id.listView1);
        search_ed = (EditText) root.findViewById(R.id.search_ed);
        // The layout's search box is hidden for this list.
        search_ed.setVisibility(View.GONE);
        initRefreshView(root);
        return root;
    }

    private void search() {

    }

    // Set by loadData; topRefresh and buttomRefresh use it as it stands at that point.
    private String url = "";
    private Map<String, String> params;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        jingdians = new ArrayList<AroundDetails>();
        jdAdapter = new NearPlaceAdapter(jingdians, getActivity());
        listView.setAdapter(jdAdapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    public JingdianFragment(int position) {
        this.position = position;
    }

    public JingdianFragment() {

    }

    public static Fragment newInstance(int position) {
        return new JingdianFragment(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("type", "travels");
        // The id is sent as a string, and type is fixed to travels.
        intent.putExtra("id", jingdians.get(position).getObjectId() + "");
        startActivity(intent);
    }

    private void loadData() {
        this.url = InterfaceUtils.getNearJDUrl();
        params = ParametersUtils.paramaterNearJD(index);

        NetCloud.INSTANCE.get(url, params, new MyResponseHandler(this, "加载中...") {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The failure callbacks are empty, and nothing switches to a no-data view, so an
                // empty or failed first load simply leaves a blank list.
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

    // Replaces the list with the content array and then raises index; if parsing throws, index and
    // the list stay as they were.
    private void resetList(JsonElement data) {
        try {
            JsonElement listData = data.getAsJsonObject().get("content");
            List<AroundDetails> temp = new Gson().fromJson(listData,
                    new TypeToken<List<AroundDetails>>() {
                    }.getType());
            jingdians.clear();
            jingdians.addAll(temp);

            jdAdapter.notifyDataSetChanged();
            // Raised after the list is filled, so a first load from 0 leaves index at 1, the page
            // that pull-up asks for next.
            index++;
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

    private MyResponseHandler refreshHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            // Reloads the list first, then queues the message that stops the refresh.
            resetList(data);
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
    private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                JsonElement listData = data.getAsJsonObject().get("content");
                List<AroundDetails> temp = new Gson().fromJson(listData,
                        new TypeToken<List<AroundDetails>>() {
                        }.getType());
                jingdians.addAll(temp);
                jdAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Raised even after an empty page or a parse failure; in that case index times
            // PAGE_SIZE ends up larger than the list size, so the next pull-up shows the
            // no-more-data toast instead of sending a request.
            index++;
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
    Handler UIHandler = new Handler() {
        // Created without a Looper, so messages run on the thread that built the fragment.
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
        // If this reload fails, index stays 0, and with a non-empty list the paging check in
        // buttomRefresh fails until a reload succeeds.
        index = 0;
        params = ParametersUtils.paramaterNearJD(index);
        NetCloud.INSTANCE.get(url, params, refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Example with a PAGE_SIZE of 20: index 1 and 20 spots asks for page 1, while index 1 and
        // 12 spots shows the toast. A full last page costs one more request, which comes back
        // empty, before the toast appears.
        if (index * GlobalConstants.PAGE_SIZE == jingdians.size()) {
            params = ParametersUtils.paramaterNearJD(index);
            NetCloud.INSTANCE.get(url, params, refreshNextHandler);
        } else {
            Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
            // refreshOk is reached after 500 ms rather than at once.
            UIHandler.sendEmptyMessageDelayed(0, 500);
        }

    }
}
