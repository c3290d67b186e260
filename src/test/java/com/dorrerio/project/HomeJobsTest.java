package com.dorrerio.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dorrerio.project.activitys.AboutPlansActivity;
import com.dorrerio.project.activitys.BindPhoneActivity;
import com.dorrerio.project.activitys.DealHtmlActivity;
import com.dorrerio.project.activitys.DetailActivity;
import com.dorrerio.project.activitys.HtmlActivity;
import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.activitys.LoginActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.activitys.SettingActivity;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.activitys.ViewDetailedActivity;
import com.dorrerio.project.activitys.jingdianListActivity;
import com.dorrerio.project.utils.Preferences;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (weather, recommendations, commute entry), the scenic spots (map tab, list,
 * detail, ticket) and the web pages (documents, customer service).
 */
public class HomeJobsTest extends AppTest {

	/** A GPS fix (MainActivity enables GPS) in Chengdu fills the weather; a start without a city shows it again. */
	@Test
	public void weatherOfTheLocatedCityIsShownSavedAndShownAgain() throws Exception {
		// With the first-install flag cleared, LoadingActivity is expected to lead to
		// MainActivity; the cast below depends on it.
		Preferences.modifyBooleanValueInPreferences(Preferences.IS_FIRST_INSTALL, false);
		MainActivity main = (MainActivity) next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.66);
		fix.setLongitude(104.07);
		Bundle address = new Bundle();
		address.putString("city", "成都市");
		fix.setExtras(address);
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(fix);
		settle();
		assertEquals("成都市", main.aMapLocation.getCity());
		assertWeather(main);
		View panel = main.findViewById(R.id.relativeLayout1);
		assertFalse(panel.isShown());
		main.findViewById(R.id.state_click).performClick();
		assertTrue(panel.isShown());
		assertFalse(main.findViewById(R.id.shousuo_layout).isShown());
		// The expanded panel lists other days, whose range differs from today's "22℃~14℃".
		assertEquals("24℃~15℃", text(main, R.id.one_temp));
		assertEquals("阴", text(main, R.id.three_weather));
		main.findViewById(R.id.state_click).performClick();
		assertFalse(panel.isShown());

		// A location without extras carries no city, so the second MainActivity can only show the
		// Chengdu weather from what the first one saved.
		shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		assertWeather(open(MainActivity.class, new Intent()));
	}

	private static void assertWeather(Activity main) {
		// The located city was "成都市" but the header shows "成都", so the suffix is dropped before
		// display.
		assertEquals("成都", text(main, R.id.city_name));
		assertEquals("多云", text(main, R.id.weather));
		assertEquals("22℃~14℃", text(main, R.id.temp_today));
		assertEquals("空气质量：86", text(main, R.id.aqi));
	}

	/** The recommended messages, one a page with author and summary, open the message. */
	@Test
	public void recommendedMessagesOpenTheMessage() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_pagers);
		assertTrue(pager.isShown());
		assertEquals(4, pager.getAdapter().getCount());
		// texts joins author and summary with no separator, so the prefix checks the author and
		// the suffix checks the summary.
		String first = texts(pager.getChildAt(0));
		assertTrue(first, first.startsWith("熊猫小妹") && first.endsWith("今天在宽窄巷子喝了盖碗茶，太舒服了。"));
		pager.getChildAt(0).performClick();
		Activity message = next(main);
		assertEquals(MessageDetailedActivity.class, message.getClass());
		settle();
		assertTrue(texts(message.getWindow().getDecorView()).contains("今天在宽窄巷子喝了盖碗茶"));
	}

	/**
	 * The cards of today's topic and the travel guide open that topic and plan; the menu cards
	 * slide to the second, the topic card opens the topic, the scenic card the map tab.
	 */
	@Test
	public void recommendedCardsOpenTheTopicThePlanAndTheMapTab() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		assertEquals("清明小长假成都周边游攻略", text(main, R.id.jrht_title));
		assertEquals("三天怎么玩转成都周边？", text(main, R.id.jrht_content));
		assertEquals("成都三日慢游", text(main, R.id.ltgl_title));
		assertTrue(text(main, R.id.ltgl_content).startsWith("第一天：上午游武侯祠"));
		main.findViewById(R.id.ltgl_layout).performClick();
		Activity plan = next(main);
		settle();
		assertEquals("成都三日慢游", text(plan, R.id.article_title));
		main.findViewById(R.id.jrht_layout).performClick();
		// getNextStartedActivity removes the intent from the queue, so the next call to next
		// starts from the topic card's intent.
		Intent today = shadowOf(main).getNextStartedActivity();
		assertEquals(TopicDetailedHtmlActivity.class.getName(), today.getComponent().getClassName());
		ViewPager menu = (ViewPager) main.findViewById(R.id.menu_page);
		// The menu pager opens on its second page, not the first.
		assertEquals(1, menu.getCurrentItem());
		View scenic = ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
		View topic = ((ViewGroup) menu.getChildAt(2)).getChildAt(0);
		assertEquals("游玩指南武侯祠", texts(scenic));
		assertEquals("今日话题清明小长假成都周边游攻略", texts(topic));
		topic.performClick();
		Activity detail = next(main);
		assertEquals(TopicDetailedHtmlActivity.class, detail.getClass());
		assertEquals("清明小长假成都周边游攻略", detail.getIntent().getStringExtra("shit_title"));
		// The menu's topic card and the jrht card must open the same topic id.
		assertEquals(detail.getIntent().getStringExtra("shit_id"), today.getStringExtra("shit_id"));
		scenic.performClick();
		settle();
		assertEquals(R.id.tab_4, main.radioGroup.getCheckedRadioButtonId());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("index3").getView().isShown());
	}

	/** Header and commute entry ask a login first; logged in, the avatar shows and the commute page opens. */
	@Test
	public void headerAndCommuteEntryNeedALogin() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		ImageView avatar = (ImageView) main.findViewById(R.id.right_btn);
		assertEquals(R.drawable.nav_ico_login, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		avatar.performClick();
		assertEquals(LoginActivity.class, next(main).getClass());
		main.findViewById(R.id.up_down_layout).performClick();
		// Logged out, the commute entry also leads to login, flagged "not_launch".
		assertTrue(next(main).getIntent().getBooleanExtra("not_launch", false));

		login("13800000001");
		main = open(MainActivity.class, new Intent());
		assertFalse(R.drawable.nav_ico_login == shadowOf(((ImageView) main.findViewById(R.id.right_btn)).getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.up_down_layout).performClick();
		Intent commute = shadowOf(main).getNextStartedActivity();
		assertEquals("上下班", commute.getStringExtra("name"));
		// The token in the commute address is the phone number just logged in.
		assertTrue(commute.getStringExtra("url").contains("access_token=13800000001"));
	}

	/** Map tab: a searched spot is focused; its info window gives the distance and opens the detail. */
	@Test
	public void mapSearchShowsASpotsDistanceAndOpensItsDetail() throws Exception {
		// The location is set on the application's LocationManager before the activity opens, so
		// the map tab already has a position when the info window gives "2km".
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.66);
		fix.setLongitude(104.07);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		MainActivity main = open(MainActivity.class, new Intent());
		main.radioGroup.check(R.id.tab_4);
		settle();
		View tab = main.getSupportFragmentManager().findFragmentByTag("index3").getView();
		tab.findViewById(R.id.search_icon).performClick();
		((EditText) tab.findViewById(R.id.search_value)).setText("武侯");
		ListView results = (ListView) tab.findViewById(R.id.listView);
		assertEquals(1, results.getCount());
		shadowOf(results).performItemClick(0);
		settle();
		assertEquals("武侯祠", text(tab, R.id.current_title));

		MapView map = (MapView) tab.findViewById(R.id.map);
		long t = SystemClock.uptimeMillis();
		// The tap lands 6 px right of the map's centre, where the searched spot is focused; down
		// and up share that point 50 ms apart so the pair reads as a tap.
		float x = map.getWidth() / 2f + 6, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The info window is taken as the map's last child, so this holds only while the window is
		// added after every other map child.
		View window = map.getChildAt(map.getChildCount() - 1);
		assertEquals("武侯祠", text(window, R.id.name));
		assertEquals("2km", text(window, R.id.desc));
		window.performClick();
		Activity detail = next(main);
		assertEquals(ViewDetailedActivity.class, detail.getClass());
		settle();
		assertEquals("武侯祠", text(detail, R.id.jd_title));

		tab.findViewById(R.id.search_icon).performClick();
		assertEquals("游玩指南", text(tab, R.id.current_title));
	}

	/** Map tab before any location: back-to-location waits for a fix; the location marker's window opens nothing. */
	@Test
	public void mapTabGoesBackToTheLocationOnceThereIsOne() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		main.radioGroup.check(R.id.tab_4);
		settle();
		View tab = main.getSupportFragmentManager().findFragmentByTag("index3").getView();
		// This first press has no location yet and only has to pass without an error.
		tab.findViewById(R.id.back_location).performClick();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.95);
		fix.setLongitude(104.45);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
		tab.findViewById(R.id.back_location).performClick();
		settle();
		MapView map = (MapView) tab.findViewById(R.id.map);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		View window = map.getChildAt(map.getChildCount() - 1);
		// The marker at the centre is the user's location marker, whose window only gives a hint.
		assertEquals("长按并拖动修改位置", texts(window));
		window.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The scenic list from the nearby tab: 20 a page, the next page appended, a refresh back to 20. */
	@Test
	public void scenicListPagesAndOpensTheSpot() throws Exception {
		jingdianListActivity list = open(jingdianListActivity.class, new Intent().putExtra("title", "景点").putExtra("type", "travels"));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals("景点", text(list, R.id.current_title));
		// Footer views are subtracted so that only scenic rows are counted.
		assertEquals(20, rows.getCount() - rows.getFooterViewsCount());
		list.buttomRefresh();
		settle();
		// The next page adds 5 rows to the first 20, giving 25.
		assertEquals(25, rows.getCount() - rows.getFooterViewsCount());
		list.topRefresh();
		settle();
		// A top refresh replaces the rows instead of appending, so the count is back to 20.
		assertEquals(20, rows.getCount() - rows.getFooterViewsCount());
		// Under Robolectric a ListView has no child views until populated, so getChildAt(0) needs
		// this.
		shadowOf(rows).populateItems();
		assertTrue(texts(rows.getChildAt(0)).startsWith("武侯祠"));
		shadowOf(rows).performItemClick(0);
		Intent spot = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals("travels", spot.getStringExtra("type"));
	}

	/** The spot's detail: fields, image pager with its dots, and the pages its buttons open. */
	@Test
	public void scenicDetailShowsTheSpotAndOpensItsPages() throws Exception {
		ViewDetailedActivity detail = open(ViewDetailedActivity.class, new Intent().putExtra("pass_value", "1010"));
		assertEquals("门票:门票60元", text(detail, R.id.men_piao));
		assertEquals("TEL:028-80001010", text(detail, R.id.tel_phone));
		ViewPager images = (ViewPager) detail.findViewById(R.id.pagers);
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.spot_layout);
		assertEquals(3, images.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// After moving to the third image only its dot is selected.
		images.setCurrentItem(2);
		assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());

		detail.findViewById(R.id.map).performClick();
		// No map app is installed in the test, so the map button only shows a toast.
		assertEquals("请安装地图软件", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.about_plans).performClick();
		Intent plans = shadowOf(detail).getNextStartedActivity();
		assertEquals(AboutPlansActivity.class.getName(), plans.getComponent().getClassName());
		assertEquals("1010", plans.getStringExtra("pass_value"));
		detail.findViewById(R.id.recommed_hotel).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("shit_id").endsWith("/travels/1010/recommendHotels"));
		detail.findViewById(R.id.recommed_foods).performClick();
		Activity foods = next(detail);
		assertEquals(DealHtmlActivity.class, foods.getClass());
		settle();
		assertEquals("推荐美食", text(foods, R.id.current_title));
		// DealHtmlActivity loads its page as data with a base URL, so the data is read rather than
		// a loaded address.
		String page = shadowOf((WebView) foods.findViewById(R.id.topic_web_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("武侯祠·美食推荐") && page.contains("/files/spot1010-foods.png"));
	}

	/** Buying a ticket on a spot: binding a phone first, then the ticket page, whose paid page is saved. */
	@Test
	public void scenicTicketNeedsAPhoneAndThePaidTicketIsSaved() throws Exception {
		// A QQ login leaves the user with no phone number, so buying a ticket first asks to bind
		// one.
		LoginActivity third = open(LoginActivity.class, new Intent().putExtra("not_launch", true));
		third.findViewById(R.id.qq_login).performClick();
		settle();
		ViewDetailedActivity detail = open(ViewDetailedActivity.class, new Intent().putExtra("pass_value", "1010"));
		detail.findViewById(R.id.buy_tikect).performClick();
		assertEquals(BindPhoneActivity.class, next(detail).getClass());

		login("13800000001");
		detail.findViewById(R.id.buy_tikect).performClick();
		HtmlActivity ticket = (HtmlActivity) next(detail);
		assertEquals("汽车购票", text(ticket, R.id.current_title));
		WebView web = (WebView) ticket.findViewById(R.id.web_content);
		// The ticket address carries the phone bound by login and a time parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile=13800000001&time="));
		String paid = "http://m.scqcp.com/wap/pages/t_pay/success.html?out_trade_no=A77&trade_no=T99&result=success";
		// The fail.html address goes through the same WebViewClient before the success one, so the
		// single saved entry also proves the order does not matter.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid.replace("success.html", "fail.html"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid);
		settle();
		String saved = server.tickets();
		assertTrue(saved, saved.contains("\"trade_no\":\"T99\"") && saved.contains("\"out_trade_no\":\"A77\""));
		// One entry is expected, so the fail.html address handed over first must not have saved a
		// ticket; a second object would show up as "},{".
		assertFalse(saved, saved.contains("},{"));
	}

	/** Settings' help opens the document in the web page, whose bar follows the loading progress. */
	@Test
	public void helpDocumentOpensInTheWebPage() throws Exception {
		SettingActivity settings = open(SettingActivity.class, new Intent());
		settings.findViewById(R.id.setting_help_layout).performClick();
		HtmlActivity help = (HtmlActivity) next(settings);
		assertEquals("帮助", text(help, R.id.current_title));
		WebView web = (WebView) help.findViewById(R.id.web_content);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/documents/help.html"));
		// The progress bar is the WebView's first child.
		View bar = ((ViewGroup) web).getChildAt(0);
		// Progress below 100 keeps the bar visible; 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** The message tab's last page is customer service: a QQ chat, or a toast while QQ is missing. */
	@Test
	public void customServiceOpensAQqChat() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		main.radioGroup.check(R.id.tab_5);
		settle();
		ViewPager pages = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("index4").getView().findViewById(R.id.pager);
		// Customer service is the message tab's last page, at count minus one.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		settle();
		View service = main.findViewById(R.id.service_02);
		assertTrue(service.isShown());
		service.performClick();
		// Without the QQ package only a toast appears and no activity is started.
		assertEquals("qq未安装", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(main.getPackageManager()).installPackage(qq);
		service.performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1000000002&version=1", chat.getDataString());
	}

	/**
	 * in must be an Activity or a View, and id must name a TextView under it; otherwise this
	 * throws.
	 */
	private static String text(Object in, int id) {
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/**
	 * Collects the text of every TextView under view, depth first in child order, with no
	 * separators; views holding no text add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
