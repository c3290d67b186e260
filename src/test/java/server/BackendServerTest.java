package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrerio.acm.rest.content.CommentBean;
import com.dorrerio.acm.rest.station.StationBean;
import com.dorrerio.project.AppTest;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.models.TravelPlanDetailBean;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.FeedBack;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.netutils.UploadUtilsAsync;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.DealBitmapUtil;
import com.dorrerio.project.utils.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own network classes against the backend stand-in: accounts, comments, praise and
 * paging, with the URLs and parameters the screens use.
 */
public class BackendServerTest extends AppTest {

	@Test
	public void registerWithTheLoggedCodeThenLogIn() {
		String phone = "13912345678";
		// Index 0 holds the status as a string, "200" on success.
		assertEquals("200", call(true, "https://api.example/acm/rest/api/security/registry/sendValidateCode",
				ParametersUtils.paramaterRegisterCode(phone))[0]);
		String[] registered = call(true, "https://api.example/acm/rest/api/security/registry",
				ParametersUtils.paramaterRegister(phone, "secret1", server.lastCode(phone)));
		assertEquals(phone, new Gson().fromJson(registered[1], User.class).getAccount().getPhone());

		User user = logIn(phone, "secret1");
		assertEquals(phone, user.getAccount().getUsername());
		assertFalse(user.getToken().isEmpty());

		// Another host name, yet the request still reaches the same backend.
		String[] wrong = call(true, "https://app-server.example/acm/rest/api/security/login",
				ParametersUtils.paramaterLogin(phone, "secret2"));
		// A wrong password comes back through onErrorResponse as status 202 with the message at
		// index 1.
		assertEquals("202", wrong[0]);
		assertEquals("手机号或密码错误", wrong[1]);
	}

	@Test
	public void postedCommentComesFirstAndRaisesTheCount() {
		OwnApplication.getInstance().setUser(logIn("13800000002", "123456"));
		String id = firstPlan().getObjectId();
		// Read before posting so the count can be checked for exactly one more.
		long before = plan(id).getGlobalActionStatics().getCommentedTotal();

		assertEquals("200", call(true, InterfaceUtils.getSendCommentUrl("travelStrategies", id),
				ParametersUtils.paramaterSendComment("路线很实用"))[0]);
		String[] page = call(true, InterfaceUtils.getRealCommentUrl("travelStrategies", id), ParametersUtils.paramaterComents(0));
		List<CommentBean> comments = new Gson().fromJson(page[1], new TypeToken<List<CommentBean>>() {
		}.getType());
		// The newest comment is first on page 0.
		assertEquals("路线很实用", comments.get(0).getContent());
		assertEquals(before + 1, plan(id).getGlobalActionStatics().getCommentedTotal());
	}

	@Test
	public void praiseCountsOncePerAccount() {
		OwnApplication.getInstance().setUser(logIn("13800000002", "123456"));
		String id = firstPlan().getObjectId();
		String url = "http://app.example/acm/rest/api/content/travelStrategies/" + id + "/praise";
		// Praise is a GET with no parameters; a second praise from the same account is refused
		// with 202.
		assertEquals("200", call(false, url, null)[0]);
		assertEquals("202", call(false, url, null)[0]);
		TravelPlanDetailBean plan = plan(id);
		assertEquals(1, plan.getGlobalActionStatics().getPraisedTotal());
		// The self statics count only the logged-in account's own praise.
		assertEquals(1, plan.getSelfActionStatics().getPraisedTotal());

		// A different account may praise too, bringing the total to 2.
		OwnApplication.getInstance().setUser(logIn("13800000001", "123456"));
		assertEquals("200", call(false, url, null)[0]);
		assertEquals(2, plan(id).getGlobalActionStatics().getPraisedTotal());
	}

	@Test
	public void aPageOfTwentyIsFollowedByTheNextPage() {
		List<StationBean> stations = new Gson().fromJson(call(true, "http://api.example/acm/rest/api/stations/",
				ParametersUtils.paramaterStation())[1], new TypeToken<List<StationBean>>() {
		}.getType());
		String station = "" + stations.get(0).getObjectId();
		List<AroundDetails> first = foods(station, 0);
		List<AroundDetails> second = foods(station, 1);
		// Pages are zero-based with 20 per page; the second page is partial and must not repeat
		// the first.
		assertEquals(20, first.size());
		assertTrue(second.size() > 0 && second.size() < 20);
		for (AroundDetails poi : first) {
			assertFalse(poi.getObjectId().equals(second.get(0).getObjectId()));
		}
	}

	@Test
	public void anUploadedPlanKeepsItsParagraphImages() throws Exception {
		OwnApplication.getInstance().setUser(logIn("13800000002", "123456"));
		byte[] picture = {1, 2, 3, 4};
		// The folder suffix is the paragraph index, so the picture belongs to the second paragraph
		// and the first gets none.
		File root = new File(DealBitmapUtil.getPlanRoot() + "/plan_resouce/paragraph_1");
		root.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "0.jpg"));
		out.write(picture);
		out.close();
		// The zip goes beside the folder, not inside it.
		ZipUtil.CreateZip(DealBitmapUtil.getPlanRoot() + "/plan_resouce", DealBitmapUtil.getPlanRoot() + "/plan_resouces.zip");
		Map<String, String> params = new HashMap<String, String>();
		params.put("editJson", "{\"title\":\"锦里一日\",\"travelPath\":\"锦里\",\"travelStartDate\":0,"
				+ "\"paragraphs\":[{\"content\":\"上午\"},{\"content\":\"下午\"}]}");
		Map<String, File> files = new HashMap<String, File>();
		files.put("attachment", new File(DealBitmapUtil.getPlanRoot() + "/plan_resouces.zip"));
		final FeedBack[] result = new FeedBack[1];
		// The upload task needs an Activity, so a bare one is built and started.
		UploadUtilsAsync upload = new UploadUtilsAsync(Robolectric.buildActivity(Activity.class).setup().get(),
				"http://api.example/acm/rest/api/content/travelStrategies/save", params, files);
		upload.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {
			public void OnSuccess(FeedBack feedBack) {
				result[0] = feedBack;
			}

			public void OnError(FeedBack feedBack) {
			}

			public void OnProgress(long progress) {
			}
		});
		upload.execute("");
		long end = System.currentTimeMillis() + 20000;
		// The callback arrives on the main looper, which is idled until it does or 20 seconds
		// pass.
		while (result[0] == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(200, result[0].getStatus());

		List<TravelPlanDetailBean> mine = new Gson().fromJson(call(false, InterfaceUtils.getMyTravel(), null)[1],
				new TypeToken<List<TravelPlanDetailBean>>() {
				}.getType());
		assertEquals("锦里一日", mine.get(0).getTitle());
		assertEquals(0, mine.get(0).getParagraphs().get(0).getImages().length);
		String url = mine.get(0).getParagraphs().get(1).getImages()[0].getRealurl();
		// The plan's main image is the first paragraph image, here the second paragraph's.
		assertEquals(url, mine.get(0).getMainImage().getRealurl());
		// formatIcon turns the stored URL into one that can be fetched; the bytes must match what
		// was zipped.
		assertArrayEquals(picture, Api.readAll(new URL(BitmapUrlFormatUtils.formatIcon(url)).openStream()));
	}

	private List<AroundDetails> foods(String station, int page) {
		String[] reply = call(false, InterfaceUtils.getNeary("foods"), ParametersUtils.paramaterNearbyPoi(station, page));
		return new Gson().fromJson(reply[1], new TypeToken<List<AroundDetails>>() {
		}.getType());
	}

	private User logIn(String phone, String password) {
		return new Gson().fromJson(call(true, "https://app-server.example/acm/rest/api/security/login",
				ParametersUtils.paramaterLogin(phone, password))[1], User.class);
	}

	private TravelPlanDetailBean firstPlan() {
		String[] page = call(false, "http://app.example/acm/rest/api/content/travelStrategies/", ParametersUtils.paramaterDivider(0));
		List<TravelPlanDetailBean> plans = new Gson().fromJson(page[1], new TypeToken<List<TravelPlanDetailBean>>() {
		}.getType());
		return plans.get(0);
	}

	private TravelPlanDetailBean plan(String id) {
		return new Gson().fromJson(call(false, InterfaceUtils.getTravelDetailed(id), null)[1], TravelPlanDetailBean.class);
	}

	/**
	 * Sends one request through NetCloud and runs the main looper until MyResponseHandler answers:
	 * {"200", data} on success (a page's list for page objects), {status, message} otherwise.
	 */
	private String[] call(boolean post, String url, Map<String, String> params) {
		final String[][] result = new String[1][];
		MyResponseHandler handler = new MyResponseHandler() {
			@Override
			public void onSuccess(JsonElement data, String message) {
				// Page objects carry their list under "data"; it is unwrapped so index 1 holds the
				// list itself.
				if (data != null && data.isJsonObject() && data.getAsJsonObject().has("data")) {
					data = data.getAsJsonObject().get("data");
				}
				// With no data the message is returned instead, so index 1 is never left empty on
				// success.
				result[0] = new String[] {"200", data == null ? message : data.toString()};
			}

			@Override
			public void onFailure(int code) {
				// Prefixed with "failure" so it can never equal a status code string.
				result[0] = new String[] {"failure " + code, null};
			}

			@Override
			public void onErrorResponse(int code, String errorMessage) {
				result[0] = new String[] {String.valueOf(code), errorMessage};
			}
		};
		if (post) {
			NetCloud.INSTANCE.post(url, params, handler);
		} else if (params == null) {
			NetCloud.INSTANCE.get(url, handler);
		} else {
			NetCloud.INSTANCE.get(url, params, handler);
		}
		long end = System.currentTimeMillis() + 20000;
		while (result[0] == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Fails with the URL named rather than returning null after the timeout.
		assertTrue("no reply from " + url, result[0] != null);
		return result[0];
	}
}
