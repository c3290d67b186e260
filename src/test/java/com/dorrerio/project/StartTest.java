package com.dorrerio.project;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.project.activitys.GuidActivity;
import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.fragments.DiscussDetailed;
import com.dorrerio.project.fragments.FragmentDiscuss;
import com.dorrerio.project.fragments.FragmentHome;
import com.dorrerio.project.fragments.FragmentMessage;
import com.dorrerio.project.fragments.FragmentMessageItem;
import com.dorrerio.project.fragments.TopicFragment;
import com.dorrerio.project.fragments.ViewFragment;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as the launcher runs it: first install through the guide to the main screen and its
 * five tabs, then a second start straight to the main screen.
 */
public class StartTest extends AppTest {

	@Test
	public void firstInstallShowsGuideOnceThenMainWithItsTabs() throws Exception {
		// A fresh install must move from the loading screen to the guide. The next line fails if
		// it lands anywhere else.
		Activity guide = Launcher.handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(GuidActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_pager);
		View start = guide.findViewById(R.id.guid_start);
		// The start button begins hidden, so the later isShown check proves that reaching the last
		// page is what shows it.
		assertEquals(View.GONE, start.getVisibility());
		// The last page is count - 1. With four pages that is item 3.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Launcher.settle();
		assertTrue(start.isShown());
		start.performClick();

		MainActivity main = (MainActivity) Launcher.handOver(guide);
		assertTabShown(main, 3);
		int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
		// Main opens on tab 3. This order builds each other tab once and ends on 3, so an existing
		// tab must show again while all others are hidden.
		for (int tab : new int[]{1, 2, 4, 5, 3}) {
			main.radioGroup.check(tabs[tab - 1]);
			Launcher.settle();
			assertTabShown(main, tab);
		}

		// A second start skips the guide, since it was already passed above.
		Activity second = Launcher.handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(MainActivity.class, second.getClass());

		// recreated (rotation): the tabs built before come back, once each
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		// Checking tab 5 before recreate means two tabs, 3 and 5, exist when the screen is
		// rebuilt.
		turned.get().radioGroup.check(R.id.tab_5);
		Launcher.settle();
		turned.recreate();
		Launcher.settle();
		// Switching 5, 3, 5 only moves between the two restored tabs. Each must come back shown.
		for (int tab : new int[]{5, 3, 5}) {
			turned.get().radioGroup.check(tabs[tab - 1]);
			Launcher.settle();
			assertTabShown(turned.get(), tab);
		}
		int fragments = 0;
		for (Fragment fragment : turned.get().getSupportFragmentManager().getFragments()) {
			// getFragments() may hold null slots, which are not counted.
			fragments += fragment == null ? 0 : 1;
		}
		// Exactly tabs 3 and 5. A third fragment would mean a restored tab was added again beside
		// its copy.
		assertEquals(2, fragments);
	}

	/**
	 * Off the FLYY Wi-Fi the start hands over after a second; on it, the app signs in to the
	 * captive portal page by page (the test plays the browser) and hands over once m.baidu.com loads.
	 */
	@Test
	public void onTheFlyyWifiTheStartSignsInToThePortal() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		WebView web = (WebView) loading.findViewById(R.id.auth_web_view);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At 600 ms nothing has started. At 1600 ms the next screen has, so the hand-over off that
		// network falls between.
		looper.idleFor(Duration.ofMillis(600));
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(loading).getNextStartedActivity());
		looper.idleFor(Duration.ofMillis(1000));
		assertNotNull(shadowOf(loading).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) loading.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo flyy = ShadowWifiInfo.newInstance();
		shadowOf(flyy).setSSID("FLYY");
		shadowOf((WifiManager) loading.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(flyy);
		// The network is set before this second build, so only this screen starts the sign-in.
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		web = (WebView) loading.findViewById(R.id.auth_web_view);
		// The client is taken once. Each onPageFinished call below stands for one portal page the
		// browser finished.
		WebViewClient browser = shadowOf(web).getWebViewClient();
		System.gc();
		looper.idleFor(Duration.ofMillis(600));
		// On that network the probe page loads at about 600 ms instead of a hand-over.
		assertEquals("http://m.baidu.com/", shadowOf(web).getLastLoadedUrl());
		// The page loaded in reply to each finished page is the script for the next step.
		browser.onPageFinished(web, "http://portal.example/auth/wifidogAuth/newLogin?gw_id=1");
		assertEquals("javascript:entrance()", shadowOf(web).getLastLoadedUrl());
		browser.onPageFinished(web, "http://portal.example/auth/servlet/authNewServlet");
		// The form is filled a second after the servlet page and submitted half a second later, at
		// 1000 ms then 500 ms.
		looper.idleFor(Duration.ofMillis(1000));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("'noPassword_phoneNumber').value='13000000000'"));
		looper.idleFor(Duration.ofMillis(500));
		assertEquals("javascript:noPaAuthenticate('phone')", shadowOf(web).getLastLoadedUrl());
		browser.onPageFinished(web, "http://portal.example/auth/wifidogAuth/portal?gw_id=1");
		// Two seconds after the portal page the probe page is loaded again. The hand-over still
		// waits until it finishes.
		looper.idleFor(Duration.ofMillis(2000));
		assertEquals("http://m.baidu.com/", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(loading).getNextStartedActivity());
		browser.onPageFinished(web, "http://m.baidu.com/");
		Activity next = Launcher.handOver(loading);
		// Either screen is accepted; only that the hand-over happened is checked.
		assertTrue(next instanceof GuidActivity || next instanceof MainActivity);

		// a portal that never reaches its last page: the start moves on all the same
		next = Launcher.handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertTrue(next instanceof GuidActivity || next instanceof MainActivity);
	}

	/**
	 * The main screen turned (the system builds it again) after the user went through its tabs:
	 * the pages come back with their own cards, topics and messages. Screens left, also before
	 * their categories came, end without an error and leave no timer running.
	 */
	@Test
	public void turnedMainScreenKeepsItsPagesAndLeftScreensStop() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Visiting tabs 2, 5 and 3 builds their fragments so recreate has them to restore. Tab 3
		// ends current.
		for (int tab : new int[]{R.id.tab_2, R.id.tab_5, R.id.tab_3}) {
			main.get().radioGroup.check(tab);
			Launcher.settle();
		}
		main.recreate();
		Launcher.settle();
		FragmentManager tabs = main.get().getSupportFragmentManager();
		// The home cards live in the tab's child manager, not the activity's.
		FragmentManager menu = first(tabs, FragmentHome.class).getChildFragmentManager();
		assertEquals("游玩指南", title(first(menu, ViewFragment.class)));
		assertEquals("今日话题", title(first(menu, TopicFragment.class)));
		Fragment topics = first(first(tabs, FragmentDiscuss.class).getChildFragmentManager(), DiscussDetailed.class);
		// The adapter counts two rows beyond the topics, so a count of 21 means 19 topics.
		assertEquals(19, ((ListView) topics.getView().findViewById(R.id.listView1)).getAdapter().getCount() - 2);
		FragmentMessageItem messages = (FragmentMessageItem) first(first(tabs, FragmentMessage.class).getChildFragmentManager(), FragmentMessageItem.class);
		ListView list = (ListView) messages.getView().findViewById(R.id.listView1);
		assertTrue(list.getAdapter().getCount() > 1);
		// After a pull-down refresh the list must still hold more than one row.
		messages.topRefresh();
		Launcher.settle();
		assertTrue(list.getAdapter().getCount() > 1);

		main.pause().stop().destroy();
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		// No settle between the checks, so this screen ends before its categories arrive.
		left.get().radioGroup.check(R.id.tab_2);
		left.get().radioGroup.check(R.id.tab_5);
		left.pause().stop().destroy();
		Launcher.settle();
		// Ten idle seconds run every delayed task. A next-task time of zero then means nothing is
		// still scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	private static Fragment first(FragmentManager manager, Class<? extends Fragment> type) {
		for (Fragment fragment : manager.getFragments()) {
			// isInstance is false for null, so null slots are skipped.
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		// Throwing rather than returning null makes a missing fragment fail with its type name.
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static String title(Fragment card) {
		View view = card.getView();
		// The "" is needed. Two CharSequences cannot be joined with + unless a String operand
		// comes first.
		return ((TextView) view.findViewById(R.id.title_start)).getText() + "" + ((TextView) view.findViewById(R.id.title_end)).getText();
	}

	/** MainActivity tags the fragment of tab n "index" + (n - 1); only that one is shown. */
	private static void assertTabShown(MainActivity main, int tab) {
		for (int i = 1; i <= 5; i++) {
			Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("index" + (i - 1));
			if (i == tab) {
				// The expected tab must exist. A null fragment there throws before the message is
				// used.
				assertTrue("tab " + tab + " not shown", fragment.getView().isShown());
			} else if (fragment != null) {
				assertTrue("tab " + i + " still shown", fragment.isHidden());
			}
		}
	}
}
