package com.dorrerio.project.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melnonia.aichumen.R;

/**
 * 下拉刷新，并在列表滑动到底部时加载更多（底部显示refresh_footer）
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private ListView mListView;
	private View footer;
	private OnLoadListener onLoadListener;
	private boolean autoLoadMore;
	private boolean isLoading;
	// 只在用户滑动列表时加载，布局时不触发
	private boolean isScrolling;

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 给列表添加加载更多的底部布局，须在setAdapter之前调用
	 */
	public void addFooterView(ListView listView) {
		mListView = listView;
		// 外层FrameLayout在底部隐藏时高度为0
		FrameLayout wrapper = new FrameLayout(getContext());
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, wrapper, false);
		footer.setVisibility(View.GONE);
		wrapper.addView(footer);
		// Not selectable, so a tap on the footer fires no item click.
		mListView.addFooterView(wrapper, null, false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrolling = scrollState != SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 最后一行（底部布局）可见时加载下一页
				if (isScrolling && (firstVisibleItem + visibleItemCount) == totalItemCount) {
					// The footer row counts in totalItemCount, so this runs once the footer comes
					// into view during a user scroll.
					loadNext();
				}
			}
		});
	}

	private void loadNext() {
		if (autoLoadMore && !isLoading && !isRefreshing() && onLoadListener != null) {
			// Set before the listener runs, so further scroll callbacks cannot start a second
			// load. The listener's owner must call setLoading(false) when the page arrives, or no
			// more pages load.
			setLoading(true);
			onLoadListener.onLoadNext();
		}
	}

	/**
	 * May be called before addFooterView; then only the flag changes.
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
		if (footer != null) {
			footer.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/**
	 * support-v4 19.1.0没有setColorSchemeResources，用setColorScheme代替（颜色资源id）
	 */
	public void setColorSchemeResources(int... colorResIds) {
		// Needs at least three ids; the fourth colour repeats the first.
		setColorScheme(colorResIds[0], colorResIds[1], colorResIds[2], colorResIds[0]);
	}

	public ListView getmListView() {
		return mListView;
	}

	public interface OnLoadListener {
		void onLoadNext();
	}
}
