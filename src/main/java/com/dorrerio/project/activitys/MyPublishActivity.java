package com.dorrerio.project.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fabian.libs.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.melnonia.aichumen.R;
import com.dorrerio.project.fragments.PublishMessageFragment;
import com.dorrerio.project.fragments.PublishPlanFragment;

/**
 * 我的发表：攻略、留言
 */
public class MyPublishActivity extends BaseHeaderActivity {

	private final String[] titles = {"攻略", "留言"};

	@Override
	public int initContentView() {
		return R.layout.activity_my_publish;
	}

	@Override
	public String initTitle() {
		return "我的发表";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// With two pages, the default offscreen limit of one already creates both.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position 0 is the plan list and every other position the message list. Each
				// receives its position as an argument.
				return position == 0 ? PublishPlanFragment.getInstance(position) : PublishMessageFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(getResources().getColor(R.color.head_back));
	}
}
