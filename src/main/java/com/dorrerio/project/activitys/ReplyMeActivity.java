/*
 * Lists comments that reply to the user, loaded as one unpaged list from the replies endpoint and
 * shown with CommentAdapter. initView must run before initData, because initData attaches the
 * adapter and click listener to the list view found there. Every successful load replaces the
 * whole list. Every response path, including a failed parse, ends the refresh by posting message 0
 * to UIHandler, which calls refreshOk. Pulling from the bottom fetches nothing and only ends the
 * indicator after a delay.
 */
package com.dorrerio.project.activitys;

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

/**
 * 回复我的评论列表
 */
public class ReplyMeActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {
    private ListView mComments;
    private CommentAdapter mAdapter;
    private List<Comment> mData;

    /**
     * Message 0 ends the refresh indicator; both loadData and buttomRefresh post it.
     */
    Handler UIHandler = new Handler() {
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
        return "回复我的";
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
        mData = new ArrayList<Comment>();
        // The adapter reads mData directly, so clearing it, refilling it and notifying updates the
        // rows.
        mAdapter = new CommentAdapter(this, "1", mData);
        mComments.setAdapter(mAdapter);
        mComments.setOnItemClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        NetCloud.INSTANCE.get("https://api.example/acm/rest/api/content/comment/replaiesToMe", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // A parse or view error is printed, and the finally block still posts message 0 so
                // the indicator ends.
                try {
                    List<Comment> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<Comment>>() {
                    }.getType());
                    // No paging here: each load replaces every row held with the new response.
                    mData.clear();
                    mData.addAll(temp);
                    if (mData.size() == 0) {
                        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        mComments.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                        mComments.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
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

    private void initView() {
        mComments = (ListView) findViewById(R.id.listView1);
        // Rows are drawn without dividers between them.
        mComments.setDividerHeight(0);
    }

    @Override
    public void topRefresh() {

        // Reloads the full list; there is no page index to reset.
        loadData();
    }

    @Override
    public void buttomRefresh() {
        // Nothing more is fetched; the indicator just closes after 1500 ms.
        UIHandler.sendEmptyMessageDelayed(0, 1500);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

}
