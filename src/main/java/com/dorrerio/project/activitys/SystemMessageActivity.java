/*
 * Shows the system message list with pull-to-refresh: a top pull reloads from the start and a
 * bottom pull appends more. Both requests go to the same endpoint with the current index, fill
 * mData, notify mAdapter, and then post message 0 to UIHandler so that refreshOk runs. That post
 * happens after success, failure and error alike. onCreateOwnView must call initView, initData and
 * loadData in that order, because each step needs the view or the list that the step before it
 * builds.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.adapters.SystemMessageAdapter;
import com.dorrerio.project.models.SystemMessage;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SystemMessageActivity extends BaseRefreshAcitity implements
        AdapterView.OnItemClickListener {
    private ListView mComments;
    private SystemMessageAdapter mAdapter;
    /**
     * Handed to mAdapter in initData, and after that only cleared and refilled in place, never
     * replaced.
     */
    private List<SystemMessage> mData;
    /**
     * Value passed to ParametersUtils.paramaterDivider on each request. loadData resets it to 0
     * and each successful response adds one, so after a first load it is 1, and the next bottom
     * pull sends 1 and leaves it at 2.
     */
    private int index = 0;

    @Override
    public int initContentView() {
        return R.layout.activity_pull_refresh;
    }

    @Override
    public String initTitle() {
        return "系统消息";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        initData();
        loadData();
    }

    private void initData() {
        mData = new ArrayList<SystemMessage>();
        mAdapter = new SystemMessageAdapter(SystemMessageActivity.this, mData);
        mComments.setAdapter(mAdapter);
        mComments.setOnItemClickListener(this);
    }

    private void loadData() {
        // Resetting here makes a top pull start again from 0, even after several bottom pulls.
        index = 0;
        NetCloud.INSTANCE
                .get("http://app.example/acm/rest/api/system/message/",
                        ParametersUtils.paramaterDivider(index),
                        new MyResponseHandler() {

                            @Override
                            public void onSuccess(JsonElement data, String message) {
                                // This runs before parsing, so a success whose body fails to parse
                                // still moves index on.
                                index++;
                                try {
                                    // The response element itself is the list, here and in
                                    // loadNextData.
                                    List<SystemMessage> temp = new Gson().fromJson(data, new TypeToken<List<SystemMessage>>(
                                    ) {
                                    }.getType());
                                    // A reload discards whatever earlier bottom pulls had
                                    // appended.
                                    mData.clear();
                                    mData.addAll(temp);
                                    // An empty result replaces the list with no_data_layout, and a
                                    // non-empty one switches back, so a later reload that has data
                                    // hides the empty view again.
                                    if (mData.size() == 0) {
                                        findViewById(
                                                R.id.no_data_layout)
                                                .setVisibility(
                                                        View.VISIBLE);
                                        mComments.setVisibility(View.GONE);
                                    } else {
                                        findViewById(
                                                R.id.no_data_layout)
                                                .setVisibility(
                                                        View.GONE);
                                        mComments.setVisibility(View.VISIBLE);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                } finally {
                                    // Placed in finally so the refresh still ends when parsing or
                                    // the list update throws; for example, a JSON null body yields
                                    // a null list and addAll throws.
                                    UIHandler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void onFailure(int code) {
                                // Failure and server error also end the refresh, and the list and
                                // index stay unchanged.
                                UIHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onErrorResponse(int code, String errorMessage) {
                                UIHandler.sendEmptyMessage(0);
                            }
                        });
    }

    /**
     * Unlike loadData, this keeps index and the existing items and never touches the empty-data
     * view.
     */
    private void loadNextData() {
        NetCloud.INSTANCE
                .get("http://app.example/acm/rest/api/system/message/",
                        ParametersUtils.paramaterDivider(index),
                        new MyResponseHandler() {

                            @Override
                            public void onSuccess(JsonElement data, String message) {
                                index++;
                                try {
                                    // If the response is not an array of messages, the exception is
                                    // swallowed and nothing is appended.
                                    List<SystemMessage> temp = new Gson().fromJson(data, new TypeToken<List<SystemMessage>>(
                                    ) {
                                    }.getType());
                                    mData.addAll(temp);
                                    mAdapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                } finally {
                                    UIHandler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void onFailure(int code) {
                                UIHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onErrorResponse(int code, String errorMessage) {
                                UIHandler.sendEmptyMessage(0);
                            }
                        });
    }

    /**
     * Built as an instance field with no Looper argument, so it binds to the main thread that
     * constructs the activity, and refreshOk runs on that thread. Only what == 0 is handled, and
     * any other message is ignored.
     */
    Handler UIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    refreshOk();
                    break;
            }
        }
    };

    private void initView() {
        mComments = (ListView) findViewById(R.id.listView1);
        mComments.setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void topRefresh() {
        loadData();
    }

    @Override
    public void buttomRefresh() {
        loadNextData();
    }

}
