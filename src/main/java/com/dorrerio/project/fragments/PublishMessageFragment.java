/*
 * Shows the user's own messages as a paged, pull-to-refresh list and opens a message's detail
 * screen when a row is tapped. The list items is shared by the adapter and by three response
 * paths: loadData fills page 0 when the activity is created, topRefresh replaces the list with
 * page 0 through refreshHandler, and buttomRefresh appends the page numbered by index through
 * refreshNextHandler. index counts the pages loaded so far, so each success path keeps it in step
 * with items. Both refresh handlers finish by posting message 0 to UIHandler, which calls
 * refreshOk.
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
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.adapters.MessageAdapter;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PublishMessageFragment extends BaseRefreshFragment implements
        AdapterView.OnItemClickListener {

    private View root;

    private ListView listView;

    /**
     * Handed to the adapter once and afterwards only cleared or extended in place, each change
     * followed by notifyDataSetChanged so the list view redraws.
     */
    private List<MessageListBean> items;
    private MessageAdapter newsAdapter;
    /**
     * Number of pages already held in items, which is also the page number the next bottom refresh
     * asks for.
     */
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onActivityCreated builds the adapter around it.
        items = new ArrayList<MessageListBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.simple_refresh_listview, null);
        listView = (ListView) root.findViewById(R.id.listView1);
        initRefreshView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter and click listener are set before loadData runs, so its success callback has an
        // adapter to notify.
        newsAdapter = new MessageAdapter(items, getActivity(),this);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        // Starts over from page 0; the success callback then moves index to 1.
        index = 0;
        NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(index), new MyResponseHandler(){

            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    // The rows sit under the response's "data" member; the TypeToken carries the
                    // List<MessageListBean> type that erasure would otherwise lose.
                    List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {}.getType());
                    items.clear();
                    items.addAll(temp);
                    // An empty first page swaps the list for the no-data layout and a non-empty
                    // one swaps back; only this initial load toggles them, the refresh handlers do
                    // not.
                    if(items.size() == 0){
                        root.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else
                    {
                        root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    newsAdapter.notifyDataSetChanged();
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

    public static Fragment newInstance(int postion) {
        PublishMessageFragment f = new PublishMessageFragment();
        return f;
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MessageDetailedActivity.class);
        // The object id is turned into a String with + "" and sent under the extra "id"; the
        // tapped position indexes items directly.
        intent.putExtra("id", items.get(position).getObjectId() + "");
        startActivity(intent);
    }

    @Override
    public void topRefresh() {
        // Top refresh replaces the list from page 0; bottom refresh appends the next page.
        NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(0),refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Only when every page so far came back full (20 items) is there a next page to ask for.
        if (index * GlobalConstants.PAGE_SIZE == items.size()) {
            // With index 2 and 40 items the next request is page 2; with 35 items the last page
            // came back short, so the toast shows instead.
            NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(index),refreshNextHandler);
        } else {
            Toast.makeText(getActivity(), "无更多数据~", Toast.LENGTH_SHORT).show();
            // No request is sent on this path, so refreshOk is called here directly to end the
            // refresh.
            refreshOk();
        }
    }

    /**
     * Used by topRefresh: page 0 replaces whatever pages were shown before.
     */
    private MyResponseHandler refreshHandler = new MyResponseHandler(){

        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {}.getType());
                items.clear();
                items.addAll(temp);
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            // Page 0 is shown now; a failed refresh keeps the pages already shown and their index.
            index = 1;
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(int code) {
            // Failures still post message 0, so the refresh ends whether or not data arrived.
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            UIHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Used by buttomRefresh: the new page is appended after the rows already shown.
     */
    private MyResponseHandler refreshNextHandler = new MyResponseHandler(){

        @Override
        public void onSuccess(JsonElement data, String message) {

            try {
                List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {}.getType());
                items.addAll(temp);
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            // One more page is held now; for example after page 1 arrives index goes from 1 to 2,
            // and the next bottom refresh asks for page 2.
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

    /**
     * Built during the fragment's construction with the no-argument Handler constructor, so it
     * uses that thread's Looper; posting here makes refreshOk run on that looper whichever thread
     * delivered the network callback.
     */
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is the only code the response handlers send.
                case 0:
                    refreshOk();
                    break;
                default:
                    break;
            }
        };
    };
}
