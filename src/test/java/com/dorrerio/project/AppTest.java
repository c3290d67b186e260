package com.dorrerio.project;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorrerio.project.activitys.AcmLoginActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.ServerPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melnonia.aichumen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Base of the tests that run the app's jobs: the backend stand-in runs and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, which getPort then reports.
		server = new BackendServer().start(0);
		// Points the app's requests at this server.
		ServerPreferences.setPreferServer("http://127.0.0.1:" + server.getPort());
	}

	/** The token header and the local database helper are static: each test starts without them. */
	@After
	public void stopServer() {
		server.stop();
		OwnApplication.getInstance().setUser(null);
		ServiceFactory.getInstance(OwnApplication.getInstance()).release();
		OpenHelperManager.releaseHelper();
	}

	/** While down, every request of the app fails (the server answers 404 to every path). */
	protected void serverDown(boolean down) {
		// "/down" is put in front of every path.
		ServerPreferences.setPreferServer("http://127.0.0.1:" + server.getPort() + (down ? "/down" : ""));
	}

	/** The server's reply data for the logged-in user; a form makes it a POST. */
	protected JsonElement api(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/acm/rest/api/" + path).openConnection();
		// Sends the current user's token, so a user must be logged in or this throws.
		c.setRequestProperty("token", OwnApplication.getInstance().getCurrentUser().getToken());
		if (form != null) {
			// Writing a body makes HttpURLConnection send a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// With "\\A" as the delimiter, the whole reply is read as one token.
		Scanner reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		JsonObject envelope = JsonParser.parseString(reply.next()).getAsJsonObject();
		// The envelope is the failure message, so a refused request shows the server's reply.
		assertEquals(envelope.toString(), 200, envelope.get("status").getAsInt());
		return envelope.get("data");
	}

	/** Lets the stand-in's replies arrive and runs what they post. */
	protected static void settle() throws InterruptedException {
		Launcher.settle();
	}

	/** Opens a screen as the app does (created, started, resumed) and lets its first requests finish. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		// setup() creates, starts and resumes the screen and makes it visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The screen that {@code from} starts next, opened from the intent it started. */
	protected static Activity next(Activity from) throws Exception {
		return Launcher.handOver(from);
	}

	/** Logs in through the app's own login screen, as a seeded account of the stand-in. */
	protected static void login(String phone) throws Exception {
		// With not_launch, the login screen closes without starting the personal centre.
		AcmLoginActivity screen = open(AcmLoginActivity.class, new Intent().putExtra("not_launch", true));
		((EditText) screen.findViewById(R.id.phone_no)).setText(phone);
		((EditText) screen.findViewById(R.id.password)).setText("123456");
		screen.findViewById(R.id.acm_login).performClick();
		settle();
		assertNotNull("login failed", OwnApplication.getInstance().getCurrentUser());
	}
}
