/*
 * Extends ListView with a footer that shows either a loading indicator or a load-more button, and
 * asks a listener for the next page when the list reaches its end or the button is tapped.
 * setOnScrollListener keeps the caller's listener and registers an internal one that passes every
 * scroll event on to it before checking for the end. Every constructor adds the footer;
 * judgeRefreshType sets its two children's visibility from the auto-load flag, refreshOk restores
 * that state after a page arrives, and refreshOver hides both once nothing is left.
 */
package com.dorrerio.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnonia.aichumen.R;
import com.dorrerio.project.utils.GlobalConstants;

/**
 * 自定义ListView，添加底部加载、监听滑动到底部
 */
public class ReloadListView extends ListView {

    // 刷新监听器
    private RefreshListener refreshListener;
    // 滑动监听器
    private AbsListView.OnScrollListener getOnScrollListener;
    private RelativeLayout refreshLayout;
    private Button loadMoreData;
    protected boolean isAutoLoadMore;

    public ReloadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFoolder(context);
    }

    public ReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFoolder(context);
    }

    public ReloadListView(Context context) {
        super(context);
        initFoolder(context);
    }

    //  ====================
    //  底部加载设置
    //  ====================

    protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (null != getOnScrollListener) {
                // Relays the event first, so the caller's listener sees each scroll event exactly
                // as the list reported it.
                getOnScrollListener.onScrollStateChanged(view, scrollState);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            // 检测滑动到底部。执行加载数据
            if (null != getOnScrollListener) {
                getOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }

            // The end is in view when first + visible equals total, a total that counts the footer
            // row; for example, first 12, visible 9, total 21. It also needs more rows than one
            // page. The check runs on each onScroll call while the end stays visible, whatever the
            // auto-load flag is.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > GlobalConstants.PAGE_SIZE) { // ---------数据加载满一页、才显示

                if (refreshListener != null)
                    refreshListener.onRefreshNext();
            }
        }
    };

    /**
     * 设置监听器
     *
     * @param l AbsListView.OnScrollListener
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        getOnScrollListener = l;
        // The internal listener is registered in place of l, so l only sees the events relayed
        // through it.
        super.setOnScrollListener(onScrollListener);
    }


    /**
     * 初始化底部布局
     *
     * @param context 上下文
     */
    protected void initFoolder(Context context) {
        // 添加一个布局，用来显示刷新状态等问题
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; addFooterView below attaches it as the list's last row.
        View view = inflater.inflate(R.layout.refresh_footer, null);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.refresh_layout);
        loadMoreData = (Button) view.findViewById(R.id.load_more_data);

        loadMoreData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the button stays visible.
                if (null != refreshListener) {
                    refreshListener.onRefreshNext();
                    // After a tap the footer shows the loading indicator until refreshOk or
                    // refreshOver resets it.
                    refreshLayout.setVisibility(VISIBLE);
                    loadMoreData.setVisibility(INVISIBLE);
                }
            }
        });

        addFooterView(view);
        judgeRefreshType();
    }

    // ====================
    // 底部布局类型
    // =========

    /**
     * @return true 底部刷新， false     设置 点击刷新
     */

    public boolean isAutoLoadMore() {
        return isAutoLoadMore;
    }

    /**
     * @param isAutoLoadMore true 底部刷新，false 点击刷新
     */
    public void setAutoLoadMore(boolean isAutoLoadMore) {
        this.isAutoLoadMore = isAutoLoadMore;
        judgeRefreshType();
    }


    public void setGetOnScrollListener(OnScrollListener getOnScrollListener) {
        // Unlike setOnScrollListener, this only swaps the relayed listener and does not register
        // the internal one.
        this.getOnScrollListener = getOnScrollListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新完毕
     */
    public void refreshOk() {
        judgeRefreshType();
    }

    /**
     * 全部刷新全毕
     */
    public void refreshOver() {
        refreshLayout.setVisibility(INVISIBLE);
        loadMoreData.setVisibility(INVISIBLE);
    }

    /**
     * 更新底部布局，与刷新类型统一
     */
    public void judgeRefreshType() {
        if (this.isAutoLoadMore) {
            refreshLayout.setVisibility(VISIBLE);
            loadMoreData.setVisibility(INVISIBLE);
        } else {
            refreshLayout.setVisibility(INVISIBLE);
            loadMoreData.setVisibility(VISIBLE);
        }
    }

    public interface RefreshListener {
        /**
         * 当刷新时回调
         */
        void onRefreshNext();
    }
}
