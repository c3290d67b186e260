/*
 * Lists the current user's comments in a pull-to-refresh list. loadData fetches the list and
 * replaces mData, showing the no-data layout when the list is empty and the list otherwise. Every
 * outcome posts message 0 to UIHandler, whose refreshOk ends the refresh indicator. A pull from
 * the bottom loads nothing and just ends the indicator after a delay.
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
public class MyCommentActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {

    private List<Comment> mData;
    private CommentAdapter mAdapter;
    private ListView mComments;


    @Override
    public int initContentView() {
        return R.layout.activity_pull_refresh;
    }

    @Override
    public String initTitle() {
        return "我的评论";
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
        // The adapter holds this same list, so the clear and addAll in loadData followed by
        // notifyDataSetChanged redraw it.
        mAdapter = new CommentAdapter(this, "0", mData);
        mComments.setAdapter(mAdapter);
        mComments.setOnItemClickListener(this);
    }

    private void loadData() {
        NetCloud.INSTANCE.get("http://api.example/acm/rest/api/content/comment/my", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    // Expects an object whose "data" field is a comment array. Parsing runs before
                    // clear, so a parse failure leaves the old rows in place.
                    List<Comment> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<Comment>>() {
                    }.getType());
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
                } finally {
                    // Sent in finally so the refresh indicator ends even when parsing throws.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void topRefresh() {
        loadData();
    }

    @Override
    public void buttomRefresh() {
        // There is no paging here; the bottom indicator simply closes after 1500 ms.
        UIHandler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Built as a field initializer while the activity is constructed, so refreshOk runs on the
     * main thread.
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
