/*
 * Loads the messages of one category into a list, lets the user pull down to reload the first page
 * or pull up to append the next one, and opens a detail screen for a tapped row. The items list is
 * created in onCreate, given to the adapter in onActivityCreated, and then changed in place by
 * every response handler, each followed by notifyDataSetChanged. Refresh and paging responses,
 * successful or not, post message 0 to UIHandler, which calls refreshOk from the base class. index
 * holds the last page asked for by paging and is shared by buttomRefresh and its response handler.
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

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.CategoryBean;
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.adapters.MessageAdapter;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment showing one category's message list, with a full load on start, pull-down refresh from
 * the first page and pull-up paging. The one-argument constructor holds the category and keeps it in
 * the arguments, so a fragment recreated through the empty constructor gets it back in onCreate.
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class FragmentMessageItem extends BaseRefreshFragment implements
        AdapterView.OnItemClickListener {
    // Kept so the first-load callback can look up no_data_layout after the view exists.
    private View root;
    private ListView listView;
    private MessageAdapter newsAdapter;
    // The same list object the adapter shows; it is only cleared and refilled, never replaced,
    // otherwise the adapter would keep showing the old list.
    private List<MessageListBean> items;
    // Page number of the last pull-up request: 0 by default and after a successful pull-down.
    // Example: two pull-ups ask for pages 1 and 2; if page 2 fails it drops back to 1, so the next
    // pull-up asks for page 2 again.
    private int index;
    private CategoryBean bean;

    public FragmentMessageItem(CategoryBean bean) {
        this.bean = bean;
        Bundle arguments = new Bundle();
        arguments.putSerializable("bean", bean);
        setArguments(arguments);
    }

    public FragmentMessageItem() {
    }

//    使用UIHandler进行消息更新
    private MyResponseHandler refreshHandler = new MyResponseHandler() {
        // Pull-down callbacks; every outcome ends by posting message 0, so refreshOk is reached
        // even when the request fails.
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                JsonElement listData = data.getAsJsonObject().get("data");
                List<MessageListBean> temp = new Gson().fromJson(listData,
                        new TypeToken<List<MessageListBean>>() {
                        }.getType());
                // Pull-down refresh replaces the whole list with the first page, and paging
                // starts again after it. If parsing throws, the old items and page stay and the
                // spinner is still stopped below.
                items.clear();
                items.addAll(temp);
                index = 0;
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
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
    // Pull-up callbacks: the same ending as refreshHandler, but success appends and failure undoes
    // the page step.
    private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
        @Override
        public void onSuccess(JsonElement data, String message) {
            try {
                JsonElement listData = data.getAsJsonObject().get("data");
                List<MessageListBean> temp = new Gson().fromJson(listData,
                        new TypeToken<List<MessageListBean>>() {
                        }.getType());
                // Paging appends rather than replacing. index has already been raised in
                // buttomRefresh before the request; a failed request lowers it again, so the next
                // pull-up asks for the same page.
                items.addAll(temp);
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(int code) {
            index--;
            UIHandler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            index--;
            UIHandler.sendEmptyMessage(0);
        }
    };

    // Built without a Looper, so handleMessage runs on the looper of the thread that constructed
    // the fragment; the network callbacks reach refreshOk through it.
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                refreshOk();
                break;
            }
        }
    };

//    创建列表
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the empty constructor was used without setArguments; bean
        // then stays null and loadData sends nothing.
        if (getArguments() != null) {
            bean = (CategoryBean) getArguments().getSerializable("bean");
        }
        // Must exist before onActivityCreated hands it to the adapter.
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
//使用接口，加载数据
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to be set before loadData, because its callback calls
        // notifyDataSetChanged on it.
        newsAdapter = new MessageAdapter(items, getActivity(), this);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    // First load for the category: it builds its parameters with paramaterCategory, which takes no
    // page number, and it leaves index untouched.
    private void loadData() {
        // 初始化获取接口
        if (bean != null) {
            String url = "http://app.example/acm/rest/api/content/leavedMessages/";
            Map<String, String> params = ParametersUtils
                    .paramaterCategory(bean.getObjectId() + "");
            // Both failure callbacks are empty, so a failed first load leaves the list empty and
            // both views at their layout visibility.
            NetCloud.INSTANCE.get(url, params, new MyResponseHandler(this,
                    "加载中...") {
                @Override
                public void onSuccess(JsonElement data, String message) {
                    try {
                        JsonElement listData = data.getAsJsonObject().get(
                                "data");
                        List<MessageListBean> temp = new Gson().fromJson(
                                listData,
                                new TypeToken<List<MessageListBean>>() {
                                }.getType());
                        items.clear();
                        items.addAll(temp);

                        // An empty result swaps the list for no_data_layout, and a non-empty one
                        // swaps them back.
                        if (items.size() == 0) {
                            root.findViewById(R.id.no_data_layout)
                                    .setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            root.findViewById(R.id.no_data_layout)
                                    .setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        newsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(int code) {
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                }
            });
        }
    }

    // Goes through the category constructor, so the bean is also stored in the arguments.
    public static Fragment newInstance(CategoryBean item) {
        return new FragmentMessageItem(item);
    }

    // 点了listView的item
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(), MessageDetailedActivity.class);
        // position comes from the list view and indexes the same items list that was given to the
        // adapter.
        intent.putExtra("id", items.get(position).getObjectId());
        // bean is dereferenced without a check, so clicks assume the category constructor was
        // used (a recreated fragment has it back from the arguments).
        intent.putExtra("categoryId", bean.getObjectId() + "");
        startActivity(intent);
    }

    @Override
    public void topRefresh() {
        // The first page replaces the list; the page counter restarts at 0 when it comes.
        String url = "http://app.example/acm/rest/api/content/leavedMessages/";
        // Asks for page 0 with the same parameter builder that paging uses with a higher index.
        Map<String, String> paramaterShitCategory = ParametersUtils.paramaterShitCategory(bean.getObjectId() + "", 0);
        NetCloud.INSTANCE.get(url,
                paramaterShitCategory,
                refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Starting from 0, the first pull-up asks for page 1, because page 0 is what topRefresh
        // loads.
        index++;
        String url = "http://app.example/acm/rest/api/content/leavedMessages/";
        NetCloud.INSTANCE.get(url,
                ParametersUtils.paramaterShitCategory(bean.getObjectId() + "",
                        index), refreshNextHandler);

    }

    // Hooks read by BaseRefreshFragment: an empty title and a visible left button.
    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.VISIBLE;
    }

}
