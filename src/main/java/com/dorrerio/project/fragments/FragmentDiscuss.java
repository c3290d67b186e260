/*
 * Shows a discussion screen whose tabs come from a category list fetched over the network.
 * onCreateView inflates the layout and starts the request, and a successful, non-empty reply fills
 * categoryDatas and then binds a pager adapter and tab strip to it. Each tab page is a
 * DiscussDetailed fragment built from one category and its position. The adapter holds the same
 * list object as categoryDatas, so both always see the same categories.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论页
 */
@SuppressLint("InflateParams")
public class FragmentDiscuss extends BaseFragment {
    /**
     * Created in onCreate, so it exists before onCreateView sends the request whose reply fills
     * it.
     */
    private ArrayList<CategoryBean> categoryDatas;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private View root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryDatas = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity(), "enter_discuss");
        root = inflater.inflate(R.layout.fragment_discuss, null);
        initHeaderView(root);
        tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);

        pager = (ViewPager) root.findViewById(R.id.pager);
        // Keeps up to five pages on each side of the current one alive, so nearby category pages
        // are not rebuilt when the user swipes back.
        pager.setOffscreenPageLimit(5);
        initTabDatas();

        return root;

    }

    private void initTabDatas() {
        NetCloud.INSTANCE.get(InterfaceUtils.getCategorieShit(), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // A reply that comes after the fragment has left its activity has no pages to
                // build.
                if (!isAdded()) {
                    return;
                }
                //分类
                List<CategoryBean> temp = new Gson().fromJson(data, new TypeToken<List<CategoryBean>>() {
                }.getType());
                // An empty or null list leaves the pager without an adapter, so no tabs are shown;
                // the empty failure and error handlers below have the same result.
                if (temp == null || temp.size() == 0) {
                    return;
                }

                // Clearing and refilling, rather than assigning a new list, keeps the one list
                // object shared with any adapter.
                categoryDatas.clear();
                categoryDatas.addAll(temp);
                initTabViews();
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    private void initTabViews() {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        adapter = new MyPagerAdapter(getChildFragmentManager(), categoryDatas);

        pager.setAdapter(adapter);

        // The pager must have its adapter before the strip is attached, since the strip reads
        // titles and count from it.
        tabs.setViewPager(pager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on tabs being set in onCreateView, which the fragment lifecycle runs before this
        // method.
        tabs.setIndicatorColor(getResources().getColor(R.color.head_back));
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<CategoryBean> list = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, ArrayList<CategoryBean> temp) {
            super(fm);
            // Keeps the caller's list by reference, so the titles, count and pages follow changes
            // made to categoryDatas.
            list = temp;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getName();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each category page is created once and then reused.
            return DiscussDetailed.newInstance(list.get(position), position);
        }
    }

    @Override
    public String initTitle() {
        return getString(R.string.tab_discuss);
    }

    @Override
    public int initLeftBtnVisible() {
        return View.GONE;
    }

}
