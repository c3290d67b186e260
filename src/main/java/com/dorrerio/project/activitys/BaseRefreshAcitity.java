package com.dorrerio.project.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.views.RefreshLayout;

/**
 * 需要刷新和加载更多的activitiy
 *
 */
public abstract class BaseRefreshAcitity extends BaseHeaderActivity {

    private RefreshLayout refreshLayout;
    protected ListView listView;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView1);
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
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.setAutoLoadMore(true);
        // Replaces the list reference with the one the refresh layout holds.
        listView = refreshLayout.getmListView();
    }

    public abstract void topRefresh();

    public abstract void buttomRefresh();

    /**
     * Clears both the pull-to-refresh and the load-more states; call it after every request,
     * whether it succeeds or fails.
     */
    public void refreshOk() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
