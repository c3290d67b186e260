/*
 * Shows a paged list of the accounts that praised the item named by the "type" and "id" extras. A
 * top refresh reloads from page 0 and replaces the list; a bottom refresh asks for the next page
 * and appends to it. Each request ends, on success, failure or error, by sending message 0 to
 * UIHandler, which calls refreshOk. Tapping a row opens OtherInfoActivity for that account.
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

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.adapters.UpUsersAdapter;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

import java.util.ArrayList;
import java.util.List;

public class UpUsersActivity extends BaseRefreshAcitity implements AdapterView.OnItemClickListener {
    private List<Account> users;
    private UpUsersAdapter mAdapter;
    private ListView listView;
    private String type, id;
    /**
     * The page number passed to ParametersUtils.paramaterDivider; after a successful load it is
     * one past the page just fetched.
     */
    private int index;
    /**
     * Message 0 ends the refresh through refreshOk. It is sent after success, failure and error,
     * and also when parsing throws, which is swallowed.
     */
    @SuppressLint("HandlerLeak")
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
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_up_users;
    }

    @Override
    public String initTitle() {
        return "更多点赞的人";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        init();
        loadData(0);
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listView1);
        users = new ArrayList<Account>();
        mAdapter = new UpUsersAdapter(users, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * For example, loadData(0) sets index to 0 and requests page 0; on success the list is
     * replaced and index becomes 1. buttomRefresh then requests page 1 and appends to the list.
     */
    private void loadData(final int pos) {
        // index is set before the request, so after a failed load it still names the page that
        // failed, and the next bottom refresh asks for it again.
        index = pos;
        NetCloud.INSTANCE.get(InterfaceUtils.getCommentpraisersUrl(type, id),
                ParametersUtils.paramaterDivider(index), new MyResponseHandler() {

                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        try {
                            // If "data" is missing, temp is null and the list stays unchanged.
                            List<Account> temp = new Gson().fromJson(data.getAsJsonObject().get("data"),
                                    new TypeToken<List<Account>>() {
                                    }.getType());
                            if (temp == null) {
                                return;
                            }
                            // Only a load of page 0 replaces the list; any other page is added to
                            // the end.
                            if (pos == 0) {
                                users.clear();
                            }
                            users.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            // index advances only after a parse that yields a non-null list.
                            index++;
                        } catch (Exception e) {
                        } finally {
                            // finally also runs after the early return on a null list, so the
                            // refresh state is ended in every case.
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

    @Override
    public void topRefresh() {
        loadData(0);
    }

    @Override
    public void buttomRefresh() {
        loadData(index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OtherInfoActivity.class);
        // The row position is used directly as an index into users, which is also the list backing
        // the adapter.
        intent.putExtra("id", users.get(position).getObjectId());
        startActivity(intent);
    }
}
