package com.dorrerio.project.sqlites;

import android.content.Context;

import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.CityCode;
import com.dorrerio.project.models.ParagraphImage;
import com.dorrerio.project.models.ParagraphInfo;
import com.dorrerio.project.models.PlanInfo;
import com.dorrerio.project.models.TempCity;
import com.dorrerio.project.models.User;
import com.dorrerio.project.utils.DealPlanInfoJson;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the screens use it through ServiceFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Releasing the services and the ORMLite helper lets the next test open the database anew.
		ServiceFactory.getInstance(context).release();
		OpenHelperManager.releaseHelper();
	}

	/** The login activities store the account; LoadingActivity reads it back by user_id. */
	private Account login(String nickname) {
		// Same shape as the server's login reply, with the head image nested inside the account.
		User user = new Gson().fromJson("{\"token\":\"tk\",\"account\":{\"objectId\":3,\"username\":\"u\",\"nickname\":\""
				+ nickname + "\",\"headImage\":{\"objectId\":7,\"url\":\"http://h/7.png\"}}}", User.class);
		Account account = user.getAccount();
		// The stored account keeps the head image as flat fields, copied from the nested object
		// first; the id is read back as the string "7".
		account.setHeadImageId(account.getHeadImage().getObjectId());
		account.setHeadImageUrl(account.getHeadImage().getRealurl());
		// Keyed by objectId 3, so the second login replaces the row rather than adding one.
		ServiceFactory.getInstance(context).createAccountService().smartInsertChannel(account);
		return account;
	}

	@Test
	public void accountStoredAtLoginIsRestoredAndReplacedByTheNextLogin() {
		login("first");
		AccountService service = ServiceFactory.getInstance(context).createAccountService();
		Account stored = service.getAccountByID("3");
		assertEquals("first", stored.getRealName());
		assertEquals("7", stored.getHeadImageId());
		assertEquals("http://h/7.png", stored.getAvatarUrl());

		login("second");
		assertEquals(1, service.queryAll().size());
		assertEquals("second", service.getAccountByID("3").getNickname());
	}

	private void saveParagraph(PlanInfo plan, ParagraphInfo para, String content, String... images) {
		para.setContent(content);
		para.setPlanInfo(plan);
		// Images are stored against the saved paragraph, so it is inserted before them.
		ServiceFactory.getInstance(context).createParagraghInfoService().smartInsertChannel(para);
		List<ParagraphImage> list = new ArrayList<ParagraphImage>();
		for (String path : images) {
			ParagraphImage image = new ParagraphImage();
			image.setImg_path(path);
			list.add(image);
		}
		ServiceFactory.getInstance(context).createImageService().insertNewImages(list, para);
	}

	private List<String> imagePaths(ParagraphInfo para) {
		List<String> paths = new ArrayList<String>();
		for (ParagraphImage image : ServiceFactory.getInstance(context).createImageService().getAllData(para)) {
			paths.add(image.getImg_path());
		}
		return paths;
	}

	/** WritePlanActivity: insertData, qurrayData, a second save, removeDL, dealData and deleteCurrentDate. */
	@Test
	public void planDraftIsSavedRestoredEditedUploadedAndDeleted() {
		PlanInfoService plans = ServiceFactory.getInstance(context).createPlanInfoService();
		ParagraghService paragraphs = ServiceFactory.getInstance(context).createParagraghInfoService();
		ImagesService images = ServiceFactory.getInstance(context).createImageService();
		PlanInfo plan = new PlanInfo();
		plan.setPlan_name("name");
		// The start time is kept as a string of milliseconds and uploaded as a number
		// (1420070400000).
		plan.setPlan_time("1420070400000");
		plan.setPlan_desc("A-B");
		plans.smartInsertChannel(plan);
		ParagraphInfo first = new ParagraphInfo();
		ParagraphInfo second = new ParagraphInfo();
		saveParagraph(plan, first, "day 1", "/a.jpg", "/b.jpg");
		saveParagraph(plan, second, "day 2", "/c.jpg");

		PlanInfo restored = plans.getLatestPlan();
		assertEquals("name", restored.getPlan_name());
		assertEquals("1420070400000", restored.getPlan_time());
		assertEquals("A-B", restored.getPlan_desc());
		List<ParagraphInfo> restoredParas = paragraphs.getAllData(restored);
		// Paragraphs come back in the order they were saved.
		assertEquals("day 1", restoredParas.get(0).getContent());
		assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), imagePaths(restoredParas.get(0)));
		assertEquals(Arrays.asList("/c.jpg"), imagePaths(restoredParas.get(1)));

		// Saving again updates the same rows and replaces each paragraph's images.
		plan.setPlan_name("renamed");
		plans.smartInsertChannel(plan);
		// Saving a paragraph again replaces its images: first's /a.jpg and /b.jpg give way to
		// /d.jpg.
		saveParagraph(plan, first, "day one", "/d.jpg");
		saveParagraph(plan, second, "day 2", "/c.jpg");
		assertEquals(1, plans.getAllData().size());
		assertEquals("renamed", plans.getLatestPlan().getPlan_name());
		restoredParas = paragraphs.getAllData(plan);
		assertEquals(2, restoredParas.size());
		assertEquals("day one", restoredParas.get(0).getContent());
		assertEquals(Arrays.asList("/d.jpg"), imagePaths(first));

		// As in removeDL, a paragraph's images are cleared before the paragraph itself.
		images.clearaUpUnUseData(first.getId());
		paragraphs.delete(first);
		restoredParas = paragraphs.getAllData(plan);
		assertEquals(1, restoredParas.size());
		assertEquals(Arrays.asList("/c.jpg"), imagePaths(second));

		JsonObject upload = new JsonParser().parse(DealPlanInfoJson.getPlanInfoJson(plan, restoredParas)).getAsJsonObject();
		assertEquals("renamed", upload.get("title").getAsString());
		assertEquals("A-B", upload.get("travelPath").getAsString());
		assertEquals(1420070400000L, upload.get("travelStartDate").getAsLong());
		assertEquals("day 2", upload.getAsJsonArray("paragraphs").get(0).getAsJsonObject().get("content").getAsString());

		// Clearing runs from the leaves up: images, then paragraphs, then the plan.
		images.clearaUpUnUseData(second.getId());
		paragraphs.clearaUpUnUseData(plan.getId());
		plans.delete(plan);
		assertNull(plans.getLatestPlan());
		assertTrue(imagePaths(second).isEmpty());
		// A plan created after the delete must not pick up the old paragraphs.
		PlanInfo next = new PlanInfo();
		next.setPlan_time("0");
		plans.smartInsertChannel(next);
		assertTrue(paragraphs.getAllData(next).isEmpty());
	}

	/** LoadingActivity seeds the codes from assets/citys.txt once; FragmentHome looks up the located city. */
	@Test
	public void cityCodesFromTheAssetAreFoundByCityNameWithChengduAsFallback() throws Exception {
		CityCodeService service = ServiceFactory.getInstance(context).createCityCodeService();
		// getAll gives a row count; 0 means the codes have not been seeded yet.
		assertEquals(0, service.getAll());
		// The asset holds two parallel arrays, city names and codes, joined by index.
		TempCity city = new Gson().fromJson(new InputStreamReader(context.getAssets().open("citys.txt"), "UTF-8"), TempCity.class);
		for (int i = 0; i < city.getCitys().length; i++) {
			CityCode cityCode = new CityCode();
			cityCode.setCityCode(city.getCodes()[i]);
			cityCode.setCityName(city.getCitys()[i]);
			service.insert(cityCode);
		}
		assertEquals(city.getCitys().length, service.getAll());

		assertEquals("101010100", service.getCityCodeByName("北京市").getCityCode());
		// A city with no row falls back to Chengdu's code, 101270101.
		CityCode fallback = service.getCityCodeByName("拉萨市");
		assertEquals("成都", fallback.getCityName());
		assertEquals("101270101", fallback.getCityCode());
	}
}
