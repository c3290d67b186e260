package com.dorrerio.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.project.activitys.AboutPlansActivity;
import com.dorrerio.project.activitys.CreateMessageActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.activitys.MyFavorateActivity;
import com.dorrerio.project.activitys.MyMessageActivity;
import com.dorrerio.project.activitys.MyPublishActivity;
import com.dorrerio.project.activitys.PersonalActivity;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.activitys.WritePlanActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.fragments.BaseRefreshFragment;
import com.dorrerio.project.fragments.FavorateDiscuss;
import com.dorrerio.project.fragments.FavorateMessage;
import com.dorrerio.project.fragments.FavoratePlan;
import com.dorrerio.project.fragments.FragmentMessage;
import com.dorrerio.project.fragments.FragmentMessageItem;
import com.dorrerio.project.fragments.FragmentViewList;
import com.dorrerio.project.fragments.PublishMessageFragment;
import com.dorrerio.project.fragments.PublishPlanFragment;
import com.dorrerio.project.fragments.TravelFragment;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.RefreshLayout;
import com.dorrerio.project.views.ShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Travel plans and leaved messages: writing, listing, details, favourites and publications.
 */
public class ContentJobsTest extends AppTest {

	@Test
	public void writtenPlanIsKeptAsDraftThenPublishedWithItsPicture() throws Exception {
		login("13800000001");
		// Built through a controller, so the screen can be destroyed later to store its draft.
		ActivityController<WritePlanActivity> first = Robolectric.buildActivity(WritePlanActivity.class, new Intent()).setup();
		WritePlanActivity screen = first.get();
		((EditText) screen.findViewById(R.id.write_plan_name)).setText("宽窄巷子一日");
		((EditText) screen.findViewById(R.id.write_plan_xc)).setText("宽窄巷子 - 人民公园");
		screen.findViewById(R.id.write_plan_select_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based: 3 is April, shown as "2016-4-5" and sent as 2016-04-05.
		date.updateDate(2016, 3, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		((EditText) paragraph(screen, 0).findViewById(R.id.plan_tv)).setText("上午喝茶");
		screen.findViewById(R.id.write_plan_add_dl).performClick();
		((EditText) paragraph(screen, 1).findViewById(R.id.plan_tv)).setText("下午看人摆龙门阵");
		// The picture goes to the second paragraph only.
		pick(paragraph(screen, 1), screen, picture("tea.jpg"));
		// Destroying the screen stores the draft that is read back below.
		first.pause().stop().destroy();

		screen = open(WritePlanActivity.class, new Intent());
		assertEquals("宽窄巷子一日", text(screen, R.id.write_plan_name));
		assertEquals("2016-4-5", text(screen, R.id.write_plan_time));
		assertEquals("下午看人摆龙门阵", text(paragraph(screen, 1), R.id.plan_tv));
		assertEquals(1, ((ViewGroup) paragraph(screen, 1).findViewById(R.id.imgs)).getChildCount());
		screen.findViewById(R.id.right_btn).performClick();
		// The upload may take several settles; the loop allows at most 20.
		for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
			settle();
		}
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		JsonObject plan = api("content/travelStrategies/my", null).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("宽窄巷子 - 人民公园", plan.get("travelPath").getAsString());
		assertTrue(plan.get("traveStartDate").getAsString().startsWith("2016-04-05"));
		JsonArray paragraphs = plan.getAsJsonArray("paragraphs");
		// The first paragraph has no picture and the second has one.
		assertEquals(0, paragraphs.get(0).getAsJsonObject().getAsJsonArray("images").size());
		assertEquals(1, paragraphs.get(1).getAsJsonObject().getAsJsonArray("images").size());
		Activity publish = fromPersonal(R.id.personal_fb_layout);
		assertTrue(rows(fragment(publish, PublishPlanFragment.class).getView()).get(0).startsWith("宽窄巷子一日"));

		// After a successful upload the draft is gone: the name is empty and there is one blank
		// paragraph.
		screen = open(WritePlanActivity.class, new Intent());
		assertEquals("", text(screen, R.id.write_plan_name));
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.write_plans)).getChildCount());
		assertEquals("", text(paragraph(screen, 0), R.id.plan_tv));
	}

	/** A draft saved without a date ("0") reopens with the date still unset. */
	@Test
	public void draftWithoutDateReopensWithoutOne() throws Exception {
		ActivityController<WritePlanActivity> first = Robolectric.buildActivity(WritePlanActivity.class, new Intent()).setup();
		((EditText) first.get().findViewById(R.id.write_plan_name)).setText("日期未定");
		first.pause().stop().destroy();
		WritePlanActivity again = open(WritePlanActivity.class, new Intent());
		assertEquals("日期未定", text(again, R.id.write_plan_name));
		assertEquals("", text(again, R.id.write_plan_time));
	}

	@Test
	public void planDetailFromTheHomeCardPraisesOnceFavouritesSharesAndShowsPictures() throws Exception {
		login("13800000002");
		MainActivity main = open(MainActivity.class, new Intent());
		// TravelFragment is a child of the home tab; its first child is the first plan card.
		Fragment card = fragment(main.getSupportFragmentManager().findFragmentByTag("index2").getChildFragmentManager(), TravelFragment.class);
		((ViewGroup) card.getView()).getChildAt(0).performClick();
		PlanDetailActivity detail = (PlanDetailActivity) next(main);
		settle();
		assertEquals("成都三日慢游", text(detail, R.id.article_title));
		assertEquals("2016-04-02", text(detail, R.id.plan_detail_time));
		ViewGroup content = (ViewGroup) detail.findViewById(R.id.plan_detail_content);
		assertEquals(3, content.getChildCount());
		// Up, then down: only the first counts, and then both buttons lock.
		detail.up_btn.performClick();
		detail.down_btn.performClick();
		settle();
		assertEquals("1", detail.up_btn.getText().toString());
		assertFalse(detail.up_btn.isEnabled() || detail.down_btn.isEnabled());
		detail.sc_btn.performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.sc_btn.isSelected());
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AtlasDialog);
		detail.share_btn.performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.share_wechat).performClick();
		settle();
		assertEquals("分享成功~", ShadowToast.getTextOfLatestToast());

		// Reopened from the same intent, so praise and favourite come back from the server.
		PlanDetailActivity again = open(PlanDetailActivity.class, detail.getIntent());
		assertEquals("1", again.up_btn.getText().toString());
		assertFalse(again.up_btn.isEnabled());
		assertTrue(again.sc_btn.isSelected());
		again.sc_btn.performClick();
		settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(again.sc_btn.isSelected());
	}

	/** AboutPlansActivity: a list of the spot's plans, straight to the plan when only one, or the empty view. */
	@Test
	public void plansAboutAScenicSpot() throws Exception {
		login("13800000001");
		// Account 1 adds a plan titled after the spot. It is listed first, before the seeded one.
		api("content/travelStrategies/save", "editJson=" + URLEncoder.encode("{\"title\":\"宽窄巷子喝茶\",\"travelStartDate\":0}", "UTF-8"));
		AboutPlansActivity two = open(AboutPlansActivity.class, new Intent().putExtra("pass_value", spot("宽窄巷子")));
		assertEquals(Arrays.asList("宽窄巷子喝茶", "成都三日慢游|武侯祠 - 锦里 - 宽窄巷子 - 熊猫基地"), rows(two.getWindow().getDecorView()));
		AboutPlansActivity one = open(AboutPlansActivity.class, new Intent().putExtra("pass_value", spot("都江堰")));
		// With only one plan, the screen opens it and closes.
		assertTrue(one.isFinishing());
		Activity plan = next(one);
		settle();
		assertEquals("青城山都江堰一日游", text(plan, R.id.article_title));
		AboutPlansActivity none = open(AboutPlansActivity.class, new Intent().putExtra("pass_value", spot("峨眉山")));
		// With no plans, the empty view shows.
		assertTrue(none.findViewById(R.id.no_data_layout).isShown());

		// 21 plans: the second page holds one, which is added to the list
		for (int i = 0; i < 19; i++) {
			api("content/travelStrategies/save", "editJson=" + URLEncoder.encode("{\"title\":\"宽窄巷子" + i + "\",\"travelStartDate\":0}", "UTF-8"));
		}
		AboutPlansActivity many = open(AboutPlansActivity.class, new Intent().putExtra("pass_value", spot("宽窄巷子")));
		// buttomRefresh asks for the next page directly, without scrolling.
		many.buttomRefresh();
		settle();
		assertFalse(many.isFinishing());
		assertEquals(21, rows(many.getWindow().getDecorView()).size());
	}

	/** FragmentViewList (no screen hosts it yet): newest plans first, 20 a page, then "no more". */
	@Test
	public void planListPagesTwentyAtATime() throws Exception {
		login("13800000001");
		for (int i = 0; i < 20; i++) {
			api("content/travelStrategies/save", "editJson=" + URLEncoder.encode("{\"title\":\"攻略" + i + "\",\"travelStartDate\":0}", "UTF-8"));
		}
		// A bare FragmentActivity hosts the list.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentViewList list = new FragmentViewList();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		settle();
		assertEquals(20, rows(list.getView()).size());
		// Newest first, so the last plan saved leads.
		assertEquals("攻略19", rows(list.getView()).get(0));
		list.buttomRefresh();
		settle();
		// Row 20 is the first of the two seeded plans on page two: 20 + 2 = 22.
		assertEquals("青城山都江堰一日游|茶店子客运站 - 都江堰 - 青城山", rows(list.getView()).get(20));
		assertEquals(22, rows(list.getView()).size());
		list.buttomRefresh();
		// No settle here: the "no more" toast shows without waiting for a reply.
		assertEquals("无更多数据~", ShadowToast.getTextOfLatestToast());
		click(list.getView(), 0);
		assertEquals(PlanDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageTabsListEachCategoryPageByPageAndOpenTheDetail() throws Exception {
		login("13800000001");
		String category = "" + api("content/leavedMessages/categories", null).getAsJsonArray().get(0).getAsJsonObject().get("objectId");
		for (int i = 0; i < 20; i++) {
			api("content/leavedMessages/save", "editJson=" + URLEncoder.encode("{\"content\":\"留言" + i + "\",\"categoryId\":\"" + category + "\"}", "UTF-8"));
		}
		MainActivity main = open(MainActivity.class, new Intent());
		// tab_5 shows the message tab, which is tagged "index4".
		main.radioGroup.check(R.id.tab_5);
		settle();
		FragmentMessage tab = (FragmentMessage) main.getSupportFragmentManager().findFragmentByTag("index4");
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
		assertEquals(Arrays.asList("问路", "拼车", "闲聊", "客服"), Arrays.asList(pager.getAdapter().getPageTitle(0),
				pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));
		// The first child fragment of this type is the first tab, "问路".
		FragmentMessageItem ask = (FragmentMessageItem) fragment(tab.getChildFragmentManager(), FragmentMessageItem.class);
		assertEquals(20, rows(ask.getView()).size());
		// Each row joins its texts with "|", so the content sits between bars.
		assertTrue(rows(ask.getView()).get(0).contains("|留言19|"));
		ask.buttomRefresh();
		settle();
		// The 20 new messages plus the 2 seeded in this category.
		assertEquals(22, rows(ask.getView()).size());
		assertTrue(rows(ask.getView()).get(21).contains("|请问新南门汽车站到武侯祠怎么走最方便？|"));
		// A refresh from the top reloads only the first page.
		ask.topRefresh();
		settle();
		assertEquals(20, rows(ask.getView()).size());
		click(ask.getView(), 0);
		Activity detail = next(main);
		settle();
		assertEquals("留言19", text(detail, R.id.topic_content));
		assertEquals("蜀道行者", text(detail, R.id.topic_media));
	}

	@Test
	public void writtenMessageWithPicturesLeadsItsTabAndShowsThem() throws Exception {
		login("13800000001");
		MainActivity main = open(MainActivity.class, new Intent());
		main.radioGroup.check(R.id.tab_5);
		settle();
		FragmentMessage tab = (FragmentMessage) main.getSupportFragmentManager().findFragmentByTag("index4");
		tab.getView().findViewById(R.id.write_message).performClick();
		CreateMessageActivity write = (CreateMessageActivity) next(main);
		// With no content, the upload is refused with a toast.
		write.findViewById(R.id.right_btn).performClick();
		assertEquals("留言内容不能为空~", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.message_tv)).setText("地铁2号线到春熙路吗？");
		pick(write.getWindow().getDecorView(), write, picture("a.jpg"), picture("b.jpg"));
		write.findViewById(R.id.right_btn).performClick();
		for (int i = 0; i < 20 && !write.isFinishing(); i++) {
			settle();
		}
		assertEquals("发布留言成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());

		FragmentMessageItem ask = (FragmentMessageItem) fragment(tab.getChildFragmentManager(), FragmentMessageItem.class);
		// Refreshed so that the new message arrives as the newest.
		ask.topRefresh();
		settle();
		assertTrue(rows(ask.getView()).get(0).contains("|地铁2号线到春熙路吗？|"));
		click(ask.getView(), 0);
		MessageDetailedActivity detail = (MessageDetailedActivity) next(main);
		settle();
		assertEquals("2张图", text(detail, R.id.topic_num));
		detail.findViewById(R.id.topic_img).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AtlasDialog);
		// The picture browser's list holds both pictures.
		assertEquals(2, OwnApplication.getInstance().getImageInfos().size());
	}

	@Test
	public void messageDetailPraisesAndStepsOnceAndFavourites() throws Exception {
		login("13800000002");
		String id = "" + api("content/leavedMessages", null).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("objectId");
		MessageDetailedActivity detail = open(MessageDetailedActivity.class, new Intent().putExtra("id", id));
		// Up, down and favourite are all sent before a single settle.
		detail.up_btn.performClick();
		detail.down_btn.performClick();
		detail.sc_btn.performClick();
		settle();
		MessageDetailedActivity again = open(MessageDetailedActivity.class, new Intent().putExtra("id", id));
		// On a message, up and down each count once; then both lock.
		assertEquals("1", again.up_btn.getText().toString());
		assertEquals("1", again.down_btn.getText().toString());
		assertFalse(again.up_btn.isEnabled() || again.down_btn.isEnabled());
		assertTrue(again.sc_btn.isSelected());
		again.sc_btn.performClick();
		settle();
		assertFalse(open(MessageDetailedActivity.class, new Intent().putExtra("id", id)).sc_btn.isSelected());

		// a message the server no longer has: its buttons do nothing
		MessageDetailedActivity gone = open(MessageDetailedActivity.class, new Intent().putExtra("id", "999999"));
		// Passes as long as none of these clicks throws.
		for (View button : new View[]{gone.up_btn, gone.down_btn, gone.comment_btn, gone.sc_btn, gone.share_btn}) {
			button.performClick();
		}
	}

	@Test
	public void favouritesShowWhatWasFavouritedElsewhere() throws Exception {
		login("13800000002");
		Activity favourites = fromPersonal(R.id.personal_sc_layout);
		// Account 2 starts with no favourite plan.
		assertTrue(fragment(favourites, FavoratePlan.class).getView().findViewById(R.id.no_data_layout).isShown());

		// The second plan in the list, the one expected below in the favourites.
		String plan = "" + api("content/travelStrategies", null).getAsJsonObject().getAsJsonArray("data").get(1).getAsJsonObject().get("objectId");
		PlanDetailActivity detail = open(PlanDetailActivity.class, new Intent().putExtra("id", plan));
		detail.sc_btn.performClick();
		MyMessageActivity messages = open(MyMessageActivity.class, new Intent());
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		// The favourite button inside a row of my messages.
		list.getAdapter().getView(0, null, list).findViewById(R.id.sc_btn).performClick();
		String topic = "" + api("content/shits", null).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("objectId");
		// A topic favourited through the server directly.
		api("content/shits/" + topic + "/favorate", null);
		settle();

		favourites = fromPersonal(R.id.personal_sc_layout);
		((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(2);
		// The third page is selected so the discussion list is created and loaded.
		settle();
		assertEquals(Arrays.asList("成都三日慢游|武侯祠 - 锦里 - 宽窄巷子 - 熊猫基地"), rows(fragment(favourites, FavoratePlan.class).getView()));
		assertEquals(1, rows(fragment(favourites, FavorateMessage.class).getView()).size());
		assertEquals(1, rows(fragment(favourites, FavorateDiscuss.class).getView()).size());
		click(fragment(favourites, FavoratePlan.class).getView(), 0);
		// A plan opened from the favourites shows as favourited.
		assertTrue(((PlanDetailActivity) next(favourites)).sc_btn.isSelected());
	}

	@Test
	public void myPublicationsListMyPlansAndMessages() throws Exception {
		login("13800000002");
		Activity publish = fromPersonal(R.id.personal_fb_layout);
		// Account 2 has one plan and two messages.
		assertEquals(Arrays.asList("青城山都江堰一日游|茶店子客运站 - 都江堰 - 青城山"), rows(fragment(publish, PublishPlanFragment.class).getView()));
		List<String> messages = rows(fragment(publish, PublishMessageFragment.class).getView());
		assertEquals(2, messages.size());
		assertTrue(messages.get(0).contains("|今天在宽窄巷子喝了盖碗茶，太舒服了。|"));
		// MyMessageActivity lists the same messages in the same order.
		assertEquals(messages, rows(open(MyMessageActivity.class, new Intent()).getWindow().getDecorView()));
		click(fragment(publish, PublishMessageFragment.class).getView(), 1);
		Activity detail = next(publish);
		settle();
		assertEquals("请问新南门汽车站到武侯祠怎么走最方便？", text(detail, R.id.topic_content));
	}

	/** My plans, my messages (both screens) and my favourites: 20 first, load more the rest once, then nothing more. */
	@Test
	public void myListsLoadMorePageByPage() throws Exception {
		login("13800000002");
		String category = "" + api("content/leavedMessages/categories", null).getAsJsonArray().get(0).getAsJsonObject().get("objectId");
		// Each pass adds one plan and one message and favourites both: 21 of each.
		for (int i = 0; i < 21; i++) {
			JsonElement plan = api("content/travelStrategies/save", "editJson=" + URLEncoder.encode("{\"title\":\"攻略" + i + "\",\"travelStartDate\":0}", "UTF-8"));
			api("content/travelStrategies/" + plan.getAsJsonObject().get("objectId") + "/favorate", null);
			JsonElement message = api("content/leavedMessages/save", "editJson=" + URLEncoder.encode("{\"categoryId\":\"" + category + "\",\"content\":\"留言" + i + "\"}", "UTF-8"));
			api("content/leavedMessages/" + message.getAsJsonObject().get("objectId") + "/favorate", null);
		}
		// Every topic on the first two pages is favourited.
		for (int page = 0; page < 2; page++) {
			for (JsonElement topic : api("content/shits?page=" + page, null).getAsJsonObject().getAsJsonArray("data")) {
				api("content/shits/" + topic.getAsJsonObject().get("objectId") + "/favorate", null);
			}
		}
		Activity publish = fromPersonal(R.id.personal_fb_layout);
		Activity favourites = fromPersonal(R.id.personal_sc_layout);
		((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(2);
		settle();
		Fragment[] lists = {fragment(publish, PublishPlanFragment.class), fragment(publish, PublishMessageFragment.class),
				fragment(favourites, FavoratePlan.class), fragment(favourites, FavorateMessage.class), fragment(favourites, FavorateDiscuss.class)};
		// Expected totals: 21 own plans + 1 seeded = 22, 21 messages + 2 seeded = 23, 21 and 21
		// favourites, and 25 favourited topics from the two pages.
		int[] all = {22, 23, 21, 21, 25};
		for (int i = 0; i < lists.length; i++) {
			BaseRefreshFragment list = (BaseRefreshFragment) lists[i];
			assertEquals(20, rows(list.getView()).size());
			loadMore(list);
			assertEquals(all[i], rows(list.getView()).size());
			// A refresh drops back to the first page, and loading more again must add the rest
			// without repeats.
			list.topRefresh();
			settle();
			assertEquals(20, rows(list.getView()).size());
			loadMore(list);
			List<String> rows = rows(list.getView());
			assertEquals(all[i], rows.size());
			// The set is as large as the list, so no row appears twice.
			assertEquals(all[i], new HashSet<String>(rows).size());
			loadMore(list);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无更多数据"));
			assertEquals(all[i], rows(list.getView()).size());
			ListView view = (ListView) list.getView().findViewById(R.id.listView1);
			// The last adapter item is the footer wrapper, and its only child is the footer, which
			// must be hidden once loading has ended.
			View footer = ((ViewGroup) view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view)).getChildAt(0);
			assertEquals(View.GONE, footer.getVisibility());
		}
		MyMessageActivity mine = open(MyMessageActivity.class, new Intent());
		assertEquals(20, rows(mine.getWindow().getDecorView()).size());
		mine.buttomRefresh();
		settle();
		// Counted as a set, so the 23 messages must appear with none twice.
		assertEquals(23, new HashSet<String>(rows(mine.getWindow().getDecorView())).size());
		mine.buttomRefresh();
		settle();
		assertEquals("无更多数据~", ShadowToast.getTextOfLatestToast());
		assertEquals(23, rows(mine.getWindow().getDecorView()).size());
	}

	/**
	 * While the server is down: a plan detail that did not load ignores share; a plan whose upload
	 * failed keeps the later edits, drops the paragraph deleted since and sends only the pictures left.
	 */
	@Test
	public void failedRequestsLoseNoEditAndCrashNothing() throws Exception {
		login("13800000001");
		serverDown(true);
		// The detail never loaded, so share opens no dialog.
		open(PlanDetailActivity.class, new Intent().putExtra("id", "1")).share_btn.performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		ActivityController<WritePlanActivity> first = Robolectric.buildActivity(WritePlanActivity.class, new Intent()).setup();
		WritePlanActivity screen = first.get();
		((EditText) screen.findViewById(R.id.write_plan_name)).setText("草稿");
		((EditText) paragraph(screen, 0).findViewById(R.id.plan_tv)).setText("上午");
		pick(paragraph(screen, 0), screen, picture("tea.jpg"));
		screen.findViewById(R.id.write_plan_add_dl).performClick();
		((EditText) paragraph(screen, 1).findViewById(R.id.plan_tv)).setText("下午");
		// This upload fails while the server is down, and the edits stay on screen.
		publish(screen);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		// delete_pic in paragraph 1 deletes that whole paragraph.
		paragraph(screen, 1).findViewById(R.id.delete_pic).performClick();
		((EditText) screen.findViewById(R.id.write_plan_name)).setText("改过的草稿");
		// Destroyed, so the edits made after the failure go into the draft.
		first.pause().stop().destroy();

		screen = open(WritePlanActivity.class, new Intent());
		assertEquals("改过的草稿", text(screen, R.id.write_plan_name));
		// The deleted paragraph stays deleted in the draft.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.write_plans)).getChildCount());
		// A second failed upload, so the draft must survive more than one failure.
		publish(screen);
		((ViewGroup) paragraph(screen, 0).findViewById(R.id.imgs)).getChildAt(0).findViewById(R.id.delete_pic).performClick();
		serverDown(false);
		publish(screen);
		assertTrue(screen.isFinishing());
		JsonObject plan = api("content/travelStrategies/my", null).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("改过的草稿", plan.get("title").getAsString());
		assertEquals(1, plan.getAsJsonArray("paragraphs").size());
		// The removed picture is not sent.
		assertEquals(0, plan.getAsJsonArray("paragraphs").get(0).getAsJsonObject().getAsJsonArray("images").size());
	}

	// ---------------------------------------------------------------- helpers

	/** A JPEG file, as the picker returns it. */
	private static String picture(String name) throws Exception {
		File file = new File(OwnApplication.getInstance().getCacheDir(), name);
		// A solid 800x600 bitmap, saved as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Taps "add picture" in {@code parent}; the picker's result comes back as the app receives it. */
	private static void pick(View parent, Activity screen, String... paths) {
		parent.findViewById(R.id.add_img).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The picker must be the multi-image selector; its result carries the paths under
		// select_result.
		assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", asked.getComponent().getClassName());
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(paths))));
	}

	/** Taps upload and lets it end: failed (a toast) or done (a toast, the screen closes). */
	private static void publish(WritePlanActivity screen) throws InterruptedException {
		// Cleared so the loop waits for this upload's toast rather than an older one.
		ShadowToast.reset();
		screen.findViewById(R.id.right_btn).performClick();
		for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
			settle();
		}
	}

	/** Reaches the end of a list as its scroll does: the footer shows, then the next page is asked for. */
	private static void loadMore(BaseRefreshFragment list) throws InterruptedException {
		((RefreshLayout) list.getView().findViewById(R.id.refresh_layout)).setLoading(true);
		// The footer is shown first, as RefreshLayout.loadNext does, so the list must hide it
		// again when the page arrives.
		list.buttomRefresh();
		settle();
	}

	private static View paragraph(Activity screen, int i) {
		return ((ViewGroup) screen.findViewById(R.id.write_plans)).getChildAt(i);
	}

	private static Activity fromPersonal(int row) throws Exception {
		PersonalActivity personal = open(PersonalActivity.class, new Intent());
		personal.findViewById(row).performClick();
		Activity next = next(personal);
		settle();
		return next;
	}

	private static Fragment fragment(Activity host, Class<? extends Fragment> type) {
		return fragment(((FragmentActivity) host).getSupportFragmentManager(), type);
	}

	private static Fragment fragment(android.support.v4.app.FragmentManager manager, Class<? extends Fragment> type) {
		// Returns the first fragment of that type and throws when there is none.
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static String text(Object in, int id) {
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** The texts of each row of the list under root, joined by "|". */
	private static List<String> rows(View root) {
		// Unwrapping HeaderViewListAdapter leaves out the footer wrapper, so only data rows count.
		ListView list = (ListView) root.findViewById(R.id.listView1);
		ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder texts = new StringBuilder();
			// Each row view is built fresh from the adapter, so rows scrolled out of view count
			// too.
			collect(adapter.getView(i, null, list), texts);
			rows.add(texts.toString());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder texts) {
		// Empty texts are skipped; the rest are joined depth-first with "|".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	private static void click(View root, int row) {
		ListView list = (ListView) root.findViewById(R.id.listView1);
		// The row view is null, so the item listener gets only the position and the id.
		list.performItemClick(null, row, row);
	}

	/** The id of the scenic spot of that name on the server. */
	private String spot(String name) throws Exception {
		// size=100 brings all spots on one page.
		for (JsonElement spot : api("informations/travels?size=100", null).getAsJsonObject().getAsJsonArray("data")) {
			if (spot.getAsJsonObject().get("name").getAsString().equals(name)) {
				return spot.getAsJsonObject().get("objectId").getAsString();
			}
		}
		throw new AssertionError("no spot " + name);
	}
}
