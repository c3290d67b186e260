/*
 * Shows a pull-to-refresh list of the comments addressed to the current user, fetched from a fixed
 * REST endpoint. onCreateOwnView finds the ListView, binds an adapter over the list held in mData,
 * then starts the first load. The network callback refills that same list in place, switches
 * between the no-data layout and the list, and notifies the adapter. Every outcome of the request
 * posts message 0 to UIHandler, whose refreshOk call ends the refresh indicator. A top refresh
 * reloads everything; a bottom refresh loads nothing and only closes the indicator after a delay.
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
import com.dorrerio.project.adapters.CommentAdapter;
import com.dorrerio.project.models.Comment;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CommentMeActivity extends BaseRefreshAcitity implements
        AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list instance, so loadData clears and refills it instead of
     * assigning a new list; a new list would leave the adapter showing the old contents.
     */
    private List<Comment> mData;
    private CommentAdapter mAdapter;
    private ListView mComments;

    /**
     * UI处理
     */
    Handler UIHandler = new Handler() {
        // Built with the no-argument Handler constructor while the activity is created, so
        // messages run on the main thread and refreshOk can touch views; only what 0 does
        // anything.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshOk();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public int initContentView() {
        return R.layout.activity_pull_refresh;
    }

    @Override
    public String initTitle() {
        return "评论我的";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // Order matters: initData uses mComments found by initView, and loadData's callback uses
        // the mData and mAdapter created by initData.
        initView();
        initData();
        loadData();
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new CommentAdapter(this, "1", mData);
        mComments.setAdapter(mAdapter);
        mComments.setOnItemClickListener(this);
    }

    /**
     * Each of the three callbacks ends by posting what 0, so the refresh indicator stops on
     * success, on a server error and on a network failure.
     */
    private void loadData() {
        NetCloud.INSTANCE
                .get("http://app-server.example/acm/rest/api/content/comment/commentsToMe", new MyResponseHandler() {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        try {
                            // The payload is expected as an object whose "data" member is a JSON
                            // array of comments; any other shape throws and is swallowed below,
                            // and a missing "data" returns here, leaving the previous list unchanged.
                            List<Comment> temp = new Gson().fromJson(data.getAsJsonObject().get("data"),
                                    new TypeToken<List<Comment>>() {
                                    }.getType());
                            // The return inside try still runs the finally block, so the refresh
                            // indicator stops even when the list is left as it was.
                            if (temp == null) {
                                return;
                            }
                            mData.clear();
                            mData.addAll(temp);
                            // A server reply with an empty array, for example, clears mData to
                            // size 0, so the no-data layout is shown and the list is hidden.
                            if (mData.size() == 0) {
                                findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                                mComments.setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                                mComments.setVisibility(View.VISIBLE);
                            }
                            // Called after the visibility switch, so the adapter redraws from the
                            // already refilled mData.
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        } finally {
                            // Runs after a normal end, after the early return and after a parse
                            // exception is swallowed.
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

    private void initView() {
        mComments = (ListView) findViewById(R.id.listView1);
        mComments.setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
    }

    @Override
    public void topRefresh() {
        loadData();
    }

    @Override
    public void buttomRefresh() {
        // There is no paging; the 1500 ms delay only lets the bottom indicator show briefly before
        // refreshOk closes it.
        UIHandler.sendEmptyMessageDelayed(0, 1500);
    }

}
