package com.dorrerio.project;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.project.activitys.CommentActivity;
import com.dorrerio.project.activitys.DealHtmlActivity;
import com.dorrerio.project.activitys.LoginActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.MyCommentActivity;
import com.dorrerio.project.activitys.PersonalLetterActivity;
import com.dorrerio.project.activitys.SystemMessageActivity;
import com.dorrerio.project.activitys.TopicDetailedActivity;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.activitys.UpUsersActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.DialogInput;
import com.dorrerio.project.views.RefreshLayout;
import com.dorrerio.project.views.ShareDialog;
import com.google.gson.JsonObject;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topics, comments, private and system messages, push and share, run from the screens that open
 * them.
 */
public class SocialJobsTest extends AppTest {

	/** The texts a view shows, "|" after each. */
	private static String text(View view) {
		// GONE and INVISIBLE views both add nothing, and so does everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup yields an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	private static int rows(ListView list) {
		// Headers and footers are not rows: for example, a count of 21 with one header and one
		// footer gives 19.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row {@code i} as the list draws it (after its headers). */
	private static String row(ListView list, int i) {
		// A null convertView builds a fresh row from the adapter, whether or not it is on screen.
		return text(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
	}

	private static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		// The adapter position is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The user scrolls a paged list to its end. */
	private static void scrollToEnd(ListView list) throws InterruptedException {
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The touch-scroll state comes first, then a scroll that reports every item as visible, so
		// the last item counts as reached.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		settle();
	}

	private static Activity opened(Activity from) throws Exception {
		Activity screen = next(from);
		settle();
		return screen;
	}

	/** The topics tab of a new main screen: its category pager. */
	private static ViewPager topicsTab(MainActivity main) throws InterruptedException {
		main.radioGroup.check(R.id.tab_2);
		settle();
		// The fragment tagged index1 is looked up only after settle, once the tab switch has run.
		return (ViewPager) main.getSupportFragmentManager().findFragmentByTag("index1").getView().findViewById(R.id.pager);
	}

	/** Opens the first listed topic of the first category. */
	private static TopicDetailedHtmlActivity firstTopic() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		tapRow((ListView) topicsTab(main).findViewById(R.id.listView1), 0);
		return (TopicDetailedHtmlActivity) opened(main);
	}

	private static CommentActivity commentsOfFirstTopic() throws Exception {
		TopicDetailedHtmlActivity topic = firstTopic();
		topic.comment_btn.performClick();
		return (CommentActivity) opened(topic);
	}

	private static void send(Activity screen, int input, String value, int button) throws InterruptedException {
		((TextView) screen.findViewById(input)).setText(value);
		screen.findViewById(button).performClick();
		settle();
	}

	/** The home header's avatar opens the personal page; its n-th list item opens a screen. */
	private static Activity personalItem(int n) throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		main.getSupportFragmentManager().findFragmentByTag("index2").getView().findViewById(R.id.right_btn).performClick();
		Activity personal = opened(main);
		// The items used here are 0 for conversations, 2 for my comments (a MyCommentActivity) and
		// 3 for comments to me.
		tapRow((ListView) personal.findViewById(R.id.personal_aboutMes), n);
		return opened(personal);
	}

	@Test
	public void topicsTabShowsCategoriesBannerAndPagedList() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		ViewPager categories = topicsTab(main);
		assertEquals("旅游资讯", categories.getAdapter().getPageTitle(0));
		assertEquals("出行提示", categories.getAdapter().getPageTitle(1));
		// 22 topics, newest first: the newest in the banner, 19 in the first page of the list
		assertEquals("望江楼竹文化展|1/1|", text(categories.findViewById(R.id.baler_layout)));
		ListView list = (ListView) categories.findViewById(R.id.listView1);
		assertEquals(19, rows(list));
		assertTrue(row(list, 0).startsWith("东郊记忆音乐节|"));
		scrollToEnd(list);
		// After the second page, all 21 topics not in the banner are listed.
		assertEquals(21, rows(list));

		categories.findViewById(R.id.onclick).performClick();
		WebView page = (WebView) opened(main).findViewById(R.id.topic_web_view);
		// The banner's clickable area opens the banner topic as an HTML page.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("望江楼竹文化展"));
	}

	@Test
	public void topicPageShowsContentImagesAndKeepsPraiseStepFavourite() throws Exception {
		login("13800000001");
		TopicDetailedHtmlActivity topic = firstTopic();
		assertEquals("旅游资讯|", text(topic, R.id.current_title));
		WebView web = (WebView) topic.findViewById(R.id.topic_web_view);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("东郊记忆音乐节") && html.contains("width=device-width"));
		Matcher link = Pattern.compile("href=\"(image:://[^\"]+)\"").matcher(html);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AtlasDialog);

		topic.up_btn.performClick();
		topic.down_btn.performClick();
		topic.sc_btn.performClick();
		settle();
		// Reopening from the same intent shows the state the server kept, not the state of the old
		// views.
		topic = open(TopicDetailedHtmlActivity.class, topic.getIntent());
		// The texts are the up, down and comment counts in that order; one vote on each side
		// disables both buttons.
		assertEquals("1|1|0|", text(topic.up_btn) + text(topic.down_btn) + text(topic.comment_btn));
		assertFalse(topic.up_btn.isEnabled() || topic.down_btn.isEnabled());
		assertTrue(topic.sc_btn.isSelected());
		// A second click on the favourite removes it.
		topic.sc_btn.performClick();
		settle();
		topic = open(TopicDetailedHtmlActivity.class, topic.getIntent());
		assertFalse(topic.sc_btn.isSelected());
	}

	@Test
	public void bannerImageOpensTopicWithItsImagesAndShare() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		((ViewPager) topicsTab(main).findViewById(R.id.head_page)).getChildAt(0).performClick();
		TopicDetailedActivity topic = (TopicDetailedActivity) opened(main);
		assertEquals("望江楼竹文化展|", text(topic, R.id.topic_title));
		assertEquals("2张图|", text(topic, R.id.topic_num));
		topic.findViewById(R.id.topic_img).performClick();
		Dialog atlas = ShadowDialog.getLatestDialog();
		assertTrue(atlas instanceof AtlasDialog && atlas.isShowing());
		// The atlas content is a pager with one page per image, matching the two images the topic
		// reports.
		assertEquals(2, ((ViewPager) ((ViewGroup) atlas.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
		topic.share_btn.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

		// a topic the server no longer has: its buttons do nothing
		topic = open(TopicDetailedActivity.class, new Intent().putExtra("shit_id", "999999"));
		// This passes as long as no click throws.
		for (View button : new View[]{topic.up_btn, topic.down_btn, topic.comment_btn, topic.sc_btn, topic.share_btn}) {
			button.performClick();
		}
	}

	@Test
	public void recommendedFoodsPageOpensItsImageAndShare() throws Exception {
		// as ViewDetailedActivity's recommed_foods button opens it for the spot 武侯祠
		DealHtmlActivity page = open(DealHtmlActivity.class, new Intent()
				.putExtra("shit_id", InterfaceUtils.getRecommendFoods("1010")).putExtra("shit_title", "推荐美食"));
		WebView web = (WebView) page.findViewById(R.id.topic_web_view);
		Matcher link = Pattern.compile("href=\"(image:://[^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AtlasDialog);
		// Following the link fills the application's image list, which the atlas shows.
		assertTrue(OwnApplication.getInstance().getImageInfos().get(0).getImage_url().endsWith("/files/spot1010-foods.png"));
		page.findViewById(R.id.share_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentIsSentShownFirstAndCounted() throws Exception {
		CommentActivity comments = commentsOfFirstTopic();
		assertTrue(text(comments, R.id.comment_tips).startsWith("还没有人评论"));
		send(comments, R.id.comment_value, "好文章", R.id.btn_send);
		// Sending while logged out opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

		login("13800000001");
		// A single space counts as empty.
		send(comments, R.id.comment_value, " ", R.id.btn_send);
		assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());
		send(comments, R.id.comment_value, "好文章", R.id.btn_send);
		send(comments, R.id.comment_value, "再来一条", R.id.btn_send);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		assertEquals(2, rows(list));
		// The newest comment is listed first.
		assertTrue(row(list, 0).startsWith("蜀道行者|再来一条|"));
		// The count is read again from a topic opened anew.
		assertEquals("2|", text(firstTopic().comment_btn));
	}

	@Test
	public void commentListPagesOnScroll() throws Exception {
		login("13800000001");
		CommentActivity comments = commentsOfFirstTopic();
		// All 21 comments are sent before one settle; reopening afterwards shows a first page of
		// 20.
		for (int i = 1; i <= 21; i++) {
			((TextView) comments.findViewById(R.id.comment_value)).setText("评论" + i);
			comments.findViewById(R.id.btn_send).performClick();
		}
		settle();
		comments = open(CommentActivity.class, comments.getIntent());
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		assertEquals(20, rows(list));
		scrollToEnd(list);
		assertEquals(21, rows(list));
	}

	@Test
	public void commentPopupPraisesAndRepliesAndTheAuthorSeesIt() throws Exception {
		login("13800000001");
		send(commentsOfFirstTopic(), R.id.comment_value, "第一条", R.id.btn_send);
		login("13800000002");
		CommentActivity comments = commentsOfFirstTopic();
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		tapRow(list, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup shows the comment's praise count and a reply action.
		assertEquals("顶[0]|回复|", text(popup));
		popup.findViewById(R.id.up_comment).performClick();
		settle();
		tapRow(list, 0);
		popup.findViewById(R.id.reply_comment).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input instanceof DialogInput);
		((TextView) input.findViewById(R.id.default_value)).setText("同意");
		input.findViewById(R.id.btn_finish).performClick();
		settle();
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		list = (ListView) open(CommentActivity.class, comments.getIntent()).findViewById(R.id.listView1);
		// A reply quotes the comment it answers and has its own praise count, 0; the praised
		// original shows 1.
		assertEquals("熊猫小妹|同意|@蜀道行者:第一条|0|", row(list, 0));
		assertEquals("蜀道行者|第一条|1|", row(list, 1));

		login("13800000001");
		// The author of the comment finds it under item 2 and the reply to it under item 4.
		assertTrue(row((ListView) personalItem(2).findViewById(R.id.listView1), 0).contains("第一条|"));
		assertTrue(row((ListView) personalItem(4).findViewById(R.id.listView1), 0).contains("同意|"));
	}

	@Test
	public void emojiKeyboardTypesIntoTheComment() throws Exception {
		CommentActivity comments = commentsOfFirstTopic();
		View keyboard = comments.findViewById(R.id.add_tool);
		assertEquals(View.GONE, keyboard.getVisibility());
		comments.findViewById(R.id.face_btn).performClick();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		View keys = comments.findViewById(R.id.emojicons);
		// The emoji grid is nested; this follows first children down to it.
		while (!(keys instanceof GridView)) {
			keys = ((ViewGroup) keys).getChildAt(0);
		}
		GridView grid = (GridView) keys;
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(8), 8, 8);
		TextView input = (TextView) comments.findViewById(R.id.comment_value);
		// Each key appends one emoji as a surrogate pair, so two keys give four chars.
		assertEquals("\uD83D\uDE00\uD83D\uDC4D", input.getText().toString());
		// Back closes the emoji keyboard first instead of leaving the screen.
		comments.onBackPressed();
		assertEquals(View.GONE, keyboard.getVisibility());
		assertFalse(comments.isFinishing());
	}

	@Test
	public void praisersListOpensFromTheComments() throws Exception {
		login("13800000002");
		TopicDetailedHtmlActivity topic = firstTopic();
		topic.up_btn.performClick();
		settle();
		login("13800000001");
		topic = firstTopic();
		topic.up_btn.performClick();
		settle();
		topic.comment_btn.performClick();
		CommentActivity comments = (CommentActivity) opened(topic);
		ViewGroup avatars = (ViewGroup) comments.findViewById(R.id.up_layout);
		assertEquals(3, avatars.getChildCount());
		avatars.performClick();
		UpUsersActivity users = (UpUsersActivity) opened(comments);
		ListView list = (ListView) users.findViewById(R.id.listView1);
		assertEquals(2, rows(list));
		// The later praiser is listed first.
		assertTrue(row(list, 0).startsWith("蜀道行者|") && row(list, 1).startsWith("熊猫小妹|"));
	}

	@Test
	public void commentOnMyMessageShowsInCommentsToMe() throws Exception {
		login("13800000002");
		MainActivity main = open(MainActivity.class, new Intent());
		main.radioGroup.check(R.id.tab_5);
		settle();
		// Tab 5 shows the fragment tagged index4.
		ListView messages = (ListView) main.getSupportFragmentManager().findFragmentByTag("index4").getView().findViewById(R.id.listView1);
		assertTrue(row(messages, 0).startsWith("蜀道行者|"));
		tapRow(messages, 0);
		Activity message = opened(main);
		message.findViewById(R.id.comment_btn).performClick();
		// The comment is written on the screen that the message's comment button opens.
		send(opened(message), R.id.comment_value, "坐地铁三号线", R.id.btn_send);
		login("13800000001");
		String toMe = row((ListView) personalItem(3).findViewById(R.id.listView1), 0);
		assertTrue(toMe, toMe.startsWith("熊猫小妹|") && toMe.contains("|坐地铁三号线|"));
	}

	@Test
	public void privateLetterReachesTheOtherAccountWithUnreadDot() throws Exception {
		login("13800000002");
		send(commentsOfFirstTopic(), R.id.comment_value, "你好", R.id.btn_send);
		login("13800000001");
		CommentActivity comments = commentsOfFirstTopic();
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.user_icon).performClick();
		Activity other = opened(comments);
		assertTrue(text(other.getWindow().getDecorView()).contains("熊猫小妹|"));
		other.findViewById(R.id.send_message).performClick();
		PersonalLetterActivity letter = (PersonalLetterActivity) opened(other);
		// The 21 letters are sent before one settle, and the sender's chat lists every one.
		for (int i = 1; i <= 21; i++) {
			((TextView) letter.findViewById(R.id.content)).setText("私信" + i);
			letter.findViewById(R.id.button1).performClick();
		}
		settle();
		assertEquals(21, ((ListView) letter.findViewById(R.id.chat_list)).getCount());

		login("13800000002");
		MainActivity main = open(MainActivity.class, new Intent());
		// The home header shows the unread dot for the account that received the letters.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("index2").getView().findViewById(R.id.user_spot).isShown());
		Activity conversations = personalItem(0);
		list = (ListView) conversations.findViewById(R.id.listView1);
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).startsWith("蜀道行者|"));
		tapRow(list, 0);
		letter = (PersonalLetterActivity) opened(conversations);
		ListView chat = (ListView) letter.findViewById(R.id.chat_list);
		// The receiver first sees 20 letters, and the pull in onRefresh loads the 21st.
		assertEquals(20, chat.getCount());
		letter.onRefresh();
		settle();
		assertEquals(21, chat.getCount());
	}

	/**
	 * While the server is down: a topic that did not load ignores its buttons, my comments end
	 * the pull, and my conversations ask for the page they missed again once it is back.
	 */
	@Test
	public void failedRequestsEndTheRefreshAndAreAskedAgain() throws Exception {
		login("13800000001");
		for (int i = 0; i < 21; i++) {
			// These are 21 new accounts, each given a conversation, so the first page holds only
			// 20.
			JsonObject other = api("security/thirdPartyLogin", "registerFrom=QQ&username=qq" + i).getAsJsonObject().getAsJsonObject("account");
			api("profile/messages/send", "otherId=" + other.get("objectId").getAsString() + "&content=hi");
		}
		// Both screens open before the server goes down.
		Activity comments = personalItem(2);
		ListView conversations = (ListView) personalItem(0).findViewById(R.id.listView1);
		assertEquals(20, rows(conversations));
		serverDown(true);
		TopicDetailedHtmlActivity topic = open(TopicDetailedHtmlActivity.class, new Intent().putExtra("shit_id", "1"));
		topic.up_btn.performClick();
		topic.down_btn.performClick();
		topic.sc_btn.performClick();
		RefreshLayout pull = (RefreshLayout) comments.findViewById(R.id.refresh_layout);
		// The pull is set by hand; the failed request must end it.
		pull.setRefreshing(true);
		((MyCommentActivity) comments).topRefresh();
		settle();
		assertFalse(pull.isRefreshing());
		// Paging fails while the server is down; the scroll after it returns must ask for the same
		// page, giving 21.
		scrollToEnd(conversations);
		serverDown(false);
		scrollToEnd(conversations);
		assertEquals(21, rows(conversations));
	}

	@Test
	public void pushMessagesPostNotificationsThatOpenTheirScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (int type = 1; type <= 3; type++) {
			// The category and package let the app's own push receiver get the broadcast.
			Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName());
			push.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":" + type + ",\"title\":\"标题" + type + "\",\"content\":\"内容\",\"id\":\"7\"}");
			app.sendBroadcast(push);
			settle();
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Three pushes give two notifications, titled 1 and 2.
		assertEquals(2, shadowOf(manager).size());
		String opens = "";
		Intent system = null;
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			Intent in = shadowOf(n.contentIntent).getSavedIntent();
			opens += n.extras.getString(Notification.EXTRA_TITLE) + ">" + in.getComponent().getShortClassName() + " ";
			system = in.getComponent().getClassName().equals(SystemMessageActivity.class.getName()) ? in : system;
		}
		assertTrue(opens, opens.contains("标题1>com.dorrerio.project.activitys.LoadingActivity") && opens.contains("标题2>com.dorrerio.project.activitys.SystemMessageActivity"));
		ListView list = (ListView) open(SystemMessageActivity.class, system).findViewById(R.id.listView1);
		// The system messages are read from the server, not taken from the pushes.
		assertEquals(3, rows(list));
		assertTrue(row(list, 0).contains("新版本上线"));
	}

	@Test
	public void shareFromATopicEndsOnEveryPlatform() throws Exception {
		TopicDetailedHtmlActivity topic = firstTopic();
		for (int platform : new int[]{R.id.share_qq, R.id.share_qzone, R.id.share_wechat, R.id.share_wechatmoments, R.id.share_sinaweibo}) {
			// This clears the toast, so the previous platform's success cannot satisfy the check.
			ShadowToast.reset();
			topic.share_btn.performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			share.findViewById(platform).performClick();
			// After a platform is chosen, the latest dialog is the progress dialog.
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(!share.isShowing() && progress.isShowing());
			settle();
			assertFalse(progress.isShowing());
			assertEquals("分享成功~", ShadowToast.getTextOfLatestToast());
		}
	}
}
