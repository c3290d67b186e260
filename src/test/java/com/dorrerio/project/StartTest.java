package com.dorrerio.project;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrerio.project.activitys.GuidActivity;
import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start as the launcher runs it: first install through the guide to the main screen and its
 * five tabs, then a second start straight to the main screen.
 */
public class StartTest extends AppTest {

	@Test
	public void firstInstallShowsGuideOnceThenMainWithItsTabs() throws Exception {
		Activity guide = Launcher.handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(GuidActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_pager);
		View start = guide.findViewById(R.id.guid_start);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Launcher.settle();
		assertTrue(start.isShown());
		start.performClick();

		MainActivity main = (MainActivity) Launcher.handOver(guide);
		assertTabShown(main, 3);
		int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
		for (int tab : new int[]{1, 2, 4, 5, 3}) {
			main.radioGroup.check(tabs[tab - 1]);
			Launcher.settle();
			assertTabShown(main, tab);
		}

		Activity second = Launcher.handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(MainActivity.class, second.getClass());
	}

	/** MainActivity tags the fragment of tab n "index" + (n - 1); only that one is shown. */
	private static void assertTabShown(MainActivity main, int tab) {
		for (int i = 1; i <= 5; i++) {
			Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("index" + (i - 1));
			if (i == tab) {
				assertTrue("tab " + tab + " not shown", fragment.getView().isShown());
			} else if (fragment != null) {
				assertTrue("tab " + i + " still shown", fragment.isHidden());
			}
		}
	}
}
