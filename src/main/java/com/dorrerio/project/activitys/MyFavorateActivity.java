package com.dorrerio.project.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fabian.libs.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.melnonia.aichumen.R;
import com.dorrerio.project.fragments.FavorateDiscuss;
import com.dorrerio.project.fragments.FavorateMessage;
import com.dorrerio.project.fragments.FavoratePlan;

/**
 * 我的收藏：攻略、留言、话题
 */
public class MyFavorateActivity extends BaseHeaderActivity {

	/**
	 * The tab order must match getItem: 0 is plan, 1 is message, and every later position is
	 * discuss.
	 */
	private final String[] titles = {"攻略", "留言", "话题"};

	@Override
	public int initContentView() {
		return R.layout.activity_my_favorate;
	}

	@Override
	public String initTitle() {
		return "我的收藏";
	}

	@Override
	public int initLeftBtnVisible() {
		return View.VISIBLE;
	}

	@Override
	public void onCreateOwnView(Bundle savedInstanceState) {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// FavorateDiscuss loads in setUserVisibleHint(true), which needs its onCreate done: it is
		// not the first page, and all pages are created at once.
		pager.setOffscreenPageLimit(titles.length);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return FavoratePlan.newInstance();
					case 1:
						return FavorateMessage.newInstance();
					default:
						// default covers position 2. A fourth title would also get a
						// FavorateDiscuss.
						return FavorateDiscuss.newInstance();
				}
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
		// The indicator colour is set after setViewPager, from head_back.
		tabs.setIndicatorColor(getResources().getColor(R.color.head_back));
	}
}
