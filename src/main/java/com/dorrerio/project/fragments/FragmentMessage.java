/*
 * Message section page that fetches the message categories and then builds a tabbed pager: one
 * message list per category, plus a customer-service page as the last tab. The network reply fills
 * the beans list and posts to a handler, which builds the adapter. The adapter appends the service
 * entry to that same list, so its last element is the service page from then on. A write button
 * opens message creation for the current category and is hidden on the service tab.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fabian.libs.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.CategoryBean;
import com.dorrerio.project.activitys.CreateMessageActivity;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言栏目页，最后一页为客服
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class FragmentMessage extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View root;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    // Shared with the adapter. Once the pager is built, it also holds the appended
    // customer-service entry as its last element.
    private List<CategoryBean> beans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records an analytics event each time the page view is created.
        MobclickAgent.onEvent(getActivity(), "enter_message");
        root = inflater.inflate(R.layout.fragment_message, null);
        initHeaderView(root);
        tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        root.findViewById(R.id.write_message).setOnClickListener(this);
        pager = (ViewPager) root.findViewById(R.id.pager);
        getCategoryData();
        return root;
    }

    private void getCategoryData() {
        // A fresh list is made on each view creation, so a rebuilt view does not keep categories
        // from an earlier load.
        beans = new ArrayList<CategoryBean>();
        NetCloud.INSTANCE.get(
                InterfaceUtils.getCategorieMessage(),
                new MyResponseHandler(this, "加载栏目中...") {

                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                    }

                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        try {
                            // Unlike the map page, the reply data itself is the category array.
                            List<CategoryBean> temp = new Gson().fromJson(data,
                                    new TypeToken<List<CategoryBean>>() {
                                    }.getType());
                            beans.addAll(temp);
                            // The pager is built through the handler. A parse exception is caught
                            // and printed here, so no message is sent and the pager gets no adapter.
                            UIHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String initTitle() {
        return getString(R.string.tab_message);
    }

    @Override
    public int initLeftBtnVisible() {
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_message:
                // Before the categories arrive the list is empty, so item 0 < size 0 fails and
                // nothing opens. The service tab passes this check, but the button is hidden
                // there.
                if (beans != null && pager.getCurrentItem() < beans.size()) {
                    Intent intent = new Intent(getActivity(), CreateMessageActivity.class);
                    // The selected category's objectId goes to the create screen as a string under
                    // "id".
                    intent.putExtra("id", "" + beans.get(pager.getCurrentItem()).getObjectId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // Keeps the caller's list rather than a copy, so entries added here show up in the fragment's
    // beans too.
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<CategoryBean> beans;

        public MyPagerAdapter(FragmentManager fm, List<CategoryBean> beans) {
            super(fm);
            this.beans = beans;
            // Each time an adapter is built, one more service entry is appended to the list.
            CategoryBean bean = new CategoryBean();
            bean.setName("客服");
            beans.add(bean);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return beans.get(position).getName();
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The last position is the service page, created from its index. Every other position
            // gets a message list for its category.
            return position == beans.size() - 1 ? FragmentCustomService
                    .newInstance(position) : FragmentMessageItem
                    .newInstance(beans.get(position));
        }

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Hides the write button on the service tab. The first page gets no call here, so it keeps
        // the button's layout visibility.
        if (position == beans.size() - 1) {
            root.findViewById(R.id.write_message).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.write_message).setVisibility(View.VISIBLE);
        }
    }

    // Built with the looper of the thread that creates the fragment. Pager setup runs there
    // instead of inside the network callback.
    Handler UIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A reply that comes after the fragment has left its activity has no pages to
                    // build.
                    if (!isAdded()) {
                        break;
                    }
                    // The limit is set while the list holds only the categories. For example, 3
                    // categories give a limit of 3 across 4 pages, so every page stays alive.
                    pager.setOffscreenPageLimit(beans.size());
                    // A child fragment manager is used because the pages are fragments nested
                    // inside this fragment.
                    adapter = new MyPagerAdapter(getChildFragmentManager(), beans);
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                    tabs.setIndicatorColor(getResources().getColor(R.color.head_back));
                    // The tab strip passes page changes on to onPageSelected, which toggles the
                    // write button.
                    tabs.setOnPageChangeListener(FragmentMessage.this);
                    break;
            }
        }
    };
}
