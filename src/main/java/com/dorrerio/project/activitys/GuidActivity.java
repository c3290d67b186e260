package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.utils.Preferences;
import com.dorrerio.project.views.ProgressView;

/**
 * 首次安装的引导页，最后一页进入首页
 */
public class GuidActivity extends BaseActivity {

	/**
	 * pages and colors are indexed together in instantiateItem, so both arrays must have the same
	 * length.
	 */
	private final String[] pages = {"首页", "周边", "景点地图", "留言"};
	private final int[] colors = {0xff4ac79d, 0xff3f9ad6, 0xfff39c33, 0xff9b6bd0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		final ProgressView progress = (ProgressView) findViewById(R.id.guid_progress);
		final View start = findViewById(R.id.guid_start);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 引导只显示一次
				Preferences.modifyBooleanValueInPreferences(Preferences.IS_FIRST_INSTALL, false);
				// The flag is cleared before leaving so later launches skip the guide. finish()
				// removes this page from the back stack.
				startActivity(new Intent(GuidActivity.this, MainActivity.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guid_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key object, so the view and key are compared by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuidActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(32);
				page.setTextColor(0xffffffff);
				page.setBackgroundColor(colors[position]);
				page.setText(pages[position]);
				// The page must be added to the container before it is returned. Otherwise
				// ViewPager shows nothing for it.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page index doubles as the progress point index.
				progress.setCurrent_point(position);
				// The button shows only on the last page. onPageSelected does not fire for the
				// first page shown, so the initial visibility comes from activity_guid.
				start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
