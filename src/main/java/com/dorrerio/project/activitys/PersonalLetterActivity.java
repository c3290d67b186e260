/*
 * Shows the private-message conversation with one other user, whose id arrives as the "otherId"
 * intent extra. Messages load a page at a time into one list that backs the chat adapter. Pulling
 * down requests the next page, which is inserted above what is already shown. Sending posts the
 * typed text and appends the returned message at the bottom. The page index is shared: onRefresh
 * advances it, and the load callbacks roll it back on failure.
 */
package com.dorrerio.project.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.profile.PrivateMessageBean;
import com.dorrerio.project.adapters.ChatAdapter;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 私信MessageDetail
 */
public class PersonalLetterActivity extends BaseHeaderActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private String otherId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView chatList;
    private ChatAdapter chatAdapter;
    private List<PrivateMessageBean> datas;
    /**
     * Zero-based page number sent with each load request.
     */
    private int index = 0;
    private EditText content;

    @Override
    public int initContentView() {
        return R.layout.activity_personal_letter;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        otherId = getIntent().getStringExtra("otherId");
        datas = new ArrayList<PrivateMessageBean>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        content = (EditText)findViewById(R.id.content);
        swipeRefreshLayout.setColorScheme(R.color.orange,R.color.green,R.color.blue,R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(this);
        chatList = (ListView)findViewById(R.id.chat_list);
        chatList.setDividerHeight(0);
        // The adapter holds this same list object, so every change to datas is followed by
        // notifyDataSetChanged.
        chatAdapter = new ChatAdapter(datas,this);
        chatList.setAdapter(chatAdapter);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        NetCloud.INSTANCE.get("http://app.example/acm/rest/api/profile/messages/FromMeToOther",ParametersUtils.paramaterMessageList(otherId,index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                JsonObject obj = data.getAsJsonObject();
                // The page sits under the "data" key of the response object; it is reversed and
                // inserted at index 0, so an older page lands above existing messages with its
                // order flipped relative to the response.
                List<PrivateMessageBean> temp = new Gson().fromJson(obj.get("data"),new TypeToken<List<PrivateMessageBean>>(){}.getType());
                Collections.reverse(temp);
                datas.addAll(0,temp);
                chatAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // Scrolls to the end of the list after every load, including loads of older pages.
                chatList.smoothScrollToPositionFromTop(datas.size(), 0, 0);
            }

            @Override
            public void onFailure(int code) {
                // Undoes the increment made in onRefresh so the next pull asks for the same page
                // again.
                index--;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                index--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public String initTitle() {
        return "私信";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onRefresh() {
        // Another page is requested only when the loaded count is a positive multiple of
        // PAGE_SIZE; with a page size of 20, 40 messages leads to a request for the next page,
        // while 35 or 0 shows the no-more-data toast and stops the spinner.
        if (datas.size() > 0 && datas.size() % GlobalConstants.PAGE_SIZE == 0) {
            index++;
            loadData();
        } else {
            Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.button1:
                sendChatContent();
                break;
            default :break;
        }
    }

    //发送私信
    private void sendChatContent() {
        String str = content.getText().toString();
        NetCloud.INSTANCE.post("http://app.example/acm/rest/api/profile/messages/send",ParametersUtils.paramaterMessage(otherId,str), new MyResponseHandler(this,null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The sent message comes back in the response; a null parse result adds nothing,
                // but the input is still cleared.
                PrivateMessageBean bean = new Gson().fromJson(data,PrivateMessageBean.class);
                if(bean != null){
                    datas.add(bean);
                }
                chatAdapter.notifyDataSetChanged();
                content.setText("");
                chatList.smoothScrollToPosition(datas.size());
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }
        });

        // The keyboard is hidden right after the request is issued, without waiting for the
        // response.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
    }
}
