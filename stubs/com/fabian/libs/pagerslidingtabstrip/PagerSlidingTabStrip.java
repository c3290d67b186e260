// Stand-in for PagerSlidingTabStrip: a row of tabs, one per page title of a ViewPager's adapter,
// with an indicator line under the current page that follows the paging. A tap on a tab selects its
// page, and the pager's page events are passed on to the listener set here.
package com.fabian.libs.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabs;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xFF666666);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int page, float pageOffset, int pixels) {
				position = page;
				offset = pageOffset;
				invalidate();
				if (delegate != null) {
					delegate.onPageScrolled(page, pageOffset, pixels);
				}
			}

			@Override
			public void onPageSelected(int page) {
				position = page;
				offset = 0;
				invalidate();
				if (delegate != null) {
					delegate.onPageSelected(page);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Every tab gets an equal share of the width, and the strip never scrolls to the
			// current tab. The library wraps tabs to their text by default and scrolls the
			// selected one into view.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		position = pager.getCurrentItem();
		offset = 0;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (position >= tabs.getChildCount()) {
			return;
		}
		View tab = tabs.getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (offset > 0 && position + 1 < tabs.getChildCount()) {
			View next = tabs.getChildAt(position + 1);
			left += offset * (next.getLeft() - left);
			right += offset * (next.getRight() - right);
		}
		float height = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
	}
}
