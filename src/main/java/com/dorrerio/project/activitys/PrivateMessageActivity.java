/*
 * Shows the user's private message conversations as a pull-to-refresh list, loaded page by page
 * from the profile messages endpoint. onCreateOwnView creates the backing list before initView
 * hands it to the adapter, so loadData can fill that same list and only needs to notify the
 * adapter. The shared index field picks the page: topRefresh sets it to 0, so a successful
 * response replaces the list, while buttomRefresh sets it to the next page so results are
 * appended. Success, failure and error responses in loadData all call refreshOk to end the refresh
 * indicator. Tapping a row opens the conversation with the other party.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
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
import com.dorrerio.acm.rest.profile.PrivateMessageBean;
import com.dorrerio.project.adapters.PrivateMessageAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的私信列表
 *
 * @see PersonalLetterActivity
 */
@SuppressLint("HandlerLeak")
public class PrivateMessageActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {
    private ListView mComments;
    private PrivateMessageAdapter mAdapter;
    private List<PrivateMessageBean> privaBeans;
    private int index;

    /**
     * Message 0 ends the refresh indicator; any other value is ignored.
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
        return "我的私信";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // Must exist before initView, because the adapter is built around this list instance.
        privaBeans = new ArrayList<PrivateMessageBean>();
        initView();
        loadData();
    }

    private void loadData() {
        // The page sent is the current index, which topRefresh and buttomRefresh set before
        // calling here.
        NetCloud.INSTANCE.get("https://api.example/acm/rest/api/profile/messages/aboutMe", ParametersUtils.paramaterPage(index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The list is read from the "data" member of the response object, not from the
                // response root.
                List<PrivateMessageBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<PrivateMessageBean>>() {
                }.getType());
                // Only the first page replaces what is shown; later pages are appended after the
                // rows already held.
                if (index == 0) {
                    privaBeans.clear();
                }
                privaBeans.addAll(temp);
                // The empty placeholder is shown only when no rows are held at all, so an empty
                // later page leaves earlier rows visible.
                if (privaBeans.size() == 0) {
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                    mComments.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    mComments.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                refreshOk();
            }

            @Override
            public void onFailure(int code) {
                refreshOk();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                refreshOk();
            }
        });
    }

    private void initView() {
        mComments = (ListView) findViewById(R.id.listView1);
        mAdapter = new PrivateMessageAdapter(this, privaBeans);
        mComments.setAdapter(mAdapter);
        mComments.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, PersonalLetterActivity.class);
        PrivateMessageBean bean = privaBeans.get(position);
        // The current account's id is compared with the sender's id turned into a string. If the
        // user sent the message, the other party is the recipient, otherwise the sender. For
        // example, with current id "7", a message from 7 to 9 opens the conversation with "9".
        if (OwnApplication.getInstance().getCurrentUser().getAccount().getObjectId().equals(bean.getFrom().getObjectId() + "")) {
            intent.putExtra("otherId", bean.getTo().getObjectId() + "");
        } else {
            intent.putExtra("otherId", bean.getFrom().getObjectId() + "");
        }

        startActivity(intent);
    }

    @Override
    public void topRefresh() {
        // Resetting to page 0 makes the next success clear the list before adding.
        index = 0;
        loadData();
    }

    @Override
    public void buttomRefresh() {
        // only full pages of 20 mean there may be more
        if (privaBeans.size() > 0 && privaBeans.size() % GlobalConstants.PAGE_SIZE == 0) {
            // The next page is the count of whole pages held, so a failed request asks for the same
            // page again. For example, 40 items means two full pages, so page 2 may return more.
            // 35 items means the last page was short, so there is nothing further to fetch.
            index = privaBeans.size() / GlobalConstants.PAGE_SIZE;
            loadData();
        } else {
            // Even with nothing to load, refreshOk must still run so the pull indicator ends.
            Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
            refreshOk();
        }
    }

}
