/*
 * A paged list of the current user's messages, with pull to refresh at the top and at the bottom.
 * index counts the pages fetched so far and is the page sent through
 * ParametersUtils.paramaterDivider. loadData and topRefresh reset it to 0 and replace the list,
 * and buttomRefresh appends the next page when the last one was full. Each completed refresh posts
 * message 0 to UIHandler, which calls refreshOk. Tapping a row opens MessageDetailedActivity for
 * that message.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.adapters.MessageAdapter;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {
    private List<MessageListBean> items;
    private MessageAdapter newsAdapter;
    /**
     * Pages received so far, raised by one after each success callback; buttomRefresh multiplies
     * it by the page size.
     */
    private int index = 0;

    @Override
    public int initContentView() {
        return R.layout.activity_pull_refresh;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        items = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView1);
        newsAdapter = new MessageAdapter(items, this, this);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public String initTitle() {
        return "我的留言";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    private void loadData() {
        // The first load always asks for page 0 and replaces the list.
        index = 0;
        NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {
                    }.getType());
                    items.clear();
                    items.addAll(temp);
                    if (items.size() == 0) {
                        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    newsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                // Counted after the try, so the next bottom refresh asks for the following page.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageDetailedActivity.class);
        // Sent as a string because MessageDetailedActivity reads the id with getStringExtra.
        intent.putExtra("id", "" + items.get(position).getObjectId());
        startActivity(intent);
    }

    @Override
    public void topRefresh() {
        // Top refresh replaces the whole list from page 0, but unlike loadData it never toggles the
        // no-data layout.
        index = 0;
        NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(index), refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Only when every page so far came back full (20 items) is there a next page to ask for.
        if (index * GlobalConstants.PAGE_SIZE == items.size()) {
            NetCloud.INSTANCE.get(InterfaceUtils.getMyMessage(), ParametersUtils.paramaterDivider(index), refreshNextHandler);
        } else {
            // No request is sent, so the indicator is ended here instead of through UIHandler.
            Toast.makeText(this, "无更多数据~", Toast.LENGTH_SHORT).show();
            refreshOk();
        }
    }

    /**
     * Used by topRefresh: it replaces all rows with page 0 and then ends the indicator.
     */
    private MyResponseHandler refreshHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {
                }.getType());
                items.clear();
                items.addAll(temp);
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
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
     * Used by buttomRefresh. For example, after 2 full pages index is 2, this reply appends page
     * 2, and index becomes 3.
     */
    private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                List<MessageListBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<MessageListBean>>() {
                }.getType());
                // The next page is appended after the rows already shown.
                items.addAll(temp);
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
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
     * Runs on the main thread, where refreshOk closes whichever refresh indicator is open.
     */
    Handler UIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshOk();
                    break;
            }
        }

    };
}
