/*
 * Adds pull-down refresh and load-more-at-the-bottom to the header fragment. A subclass calls
 * initRefreshView with a root that holds refresh_layout and listView1, implements topRefresh and
 * buttomRefresh to fetch data, and calls refreshOk when a request ends so the spinners stop.
 */
package com.dorrerio.project.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.views.RefreshLayout;

public abstract class BaseRefreshFragment extends BaseFragment {
    protected RefreshLayout refreshLayout;
    protected ListView listView;

    /**
     * 实现带有上下拉刷新的界面；
     * 传入的view为根布局
     */
    protected void initRefreshView(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.listView1);

        /**
         * 添加中心布局
         */
        refreshLayout.addFooterView(listView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                topRefresh();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoadNext() {
                buttomRefresh();
            }
        });
        // 配置下拉刷新的颜色
        refreshLayout.setColorSchemeResources(
                R.color.orange,
                R.color.green,
                R.color.blue
        );
        // 启动自动加载更多
        refreshLayout.setAutoLoadMore(true);
        // listView is replaced by the list the RefreshLayout reports after setup, so subclasses
        // get that reference, not the one found by id.
        listView = refreshLayout.getmListView();
    }

    /**
     * 结束刷新
     */
    public void refreshOk() {
        // Clears both the pull-down and the bottom-loading state, so one call ends either kind of
        // request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 顶部刷新
     */
    public abstract void topRefresh();

    /**
     * 底部刷新
     */
    public abstract void buttomRefresh();

}
