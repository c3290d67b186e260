package com.dorrerio.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.ServerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, run by {@code mvn -q test -Dtest=Launcher} (left out of the normal test
 * run). It starts the backend stand-in, launches LoadingActivity as Android would, lets it hand
 * over (GuidActivity on the first install, else MainActivity), prints the visible texts of the
 * screen it reached and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// The port is read back with getPort() below, so the server preference can only be set
		// after start returns.
		BackendServer server = new BackendServer().start(0);
		try {
			// This must run before LoadingActivity is built, so that its first requests already go
			// to this server.
			ServerPreferences.setPreferServer("http://127.0.0.1:" + server.getPort());
			Activity screen = handOver(Robolectric.buildActivity(LoadingActivity.class).setup().get());
			settle();
			System.out.println("[start] " + screen.getClass().getSimpleName());
			for (String text : visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>())) {
				System.out.println("  " + text);
			}
			View decor = screen.getWindow().getDecorView();
			// createBitmap throws on a zero width or height, so the decor view must have been laid
			// out by setup and settle first.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and FileOutputStream throws if the
			// target directory does not exist.
			File file = new File("target/screenshot.png");
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[start] screenshot " + file.getAbsolutePath());
		} finally {
			// This runs even when an assertion fails, so the server is stopped on every path.
			server.stop();
		}
	}

	/**
	 * Runs the main looper, delayed messages and network replies included, until {@code from}
	 * starts another screen, and builds that screen from the started intent.
	 */
	@SuppressWarnings("unchecked")
	static Activity handOver(Activity from) throws Exception {
		Intent next = null;
		// This allows at most 50 rounds; each settle moves the looper clock by at least 1 s, so
		// splash delays of up to about 50 s are covered.
		for (int i = 0; i < 50 && next == null; i++) {
			settle();
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(from.getClass().getSimpleName() + " started no other screen", next);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Building the screen from the started intent passes its extras on, as a real start would.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Lets the replies of the backend stand-in arrive and runs what they post: a second of the
	 * main looper's time, then as long as requests are still on the wire.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			// Replies arrive on real worker threads, so real time has to pass before idleFor
			// advances the paused looper clock by 100 ms (10 × 100 ms = 1 s).
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ThreadPoolExecutor requests = (ThreadPoolExecutor) NetCloud.INSTANCE.httpClient.getThreadPool();
		// This waits at most 500 × 10 ms = 5 s of real time while any request thread is active.
		for (int i = 0; i < 500 && requests.getActiveCount() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This runs what the last reply posted after its thread went idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> visibleTexts(View view, List<String> texts) {
		// isShown is false if this view or any ancestor is not visible, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return texts;
		}
		// getGlobalVisibleRect is false for a view clipped out entirely, such as an off-screen
		// page, so its text is left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}
}
